/*
 * Empty event, posted by PostNotesTrashedRunnable on the default EventBus.
 */
package app.model;

public class NotesTrashedEvent
{
}
