/*
 * Event carrying one mutable flag, which senders may set before posting.
 */
package app.model;

public class NotesChangedEvent
{
    /**
     * Categories reload with the notes unless a caller clears this flag.
     */
    public boolean reloadCategories = true;
}
