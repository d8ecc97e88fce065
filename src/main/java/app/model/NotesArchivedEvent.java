/*
 * Empty event, posted by PostNotesArchivedRunnable on the default EventBus.
 */
package app.model;

public class NotesArchivedEvent
{
}
