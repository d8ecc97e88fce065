/*
 * Empty event, posted by PostNotesDeletedRunnable on the default EventBus.
 */
package app.model;

public class NotesDeletedEvent
{
}
