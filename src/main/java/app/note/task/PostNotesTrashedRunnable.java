/*
 * Posts a new NotesTrashedEvent on the default EventBus. TrashNotesTask queues it on the main
 * looper once for every trashed note.
 */
package app.note.task;

import de.greenrobot.event.EventBus;
import app.model.NotesTrashedEvent;

public final class PostNotesTrashedRunnable implements Runnable {
    /**
     * Stateless, so TrashNotesTask posts this one shared instance.
     */
    public static final PostNotesTrashedRunnable INSTANCE = new PostNotesTrashedRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        EventBus.getDefault().post(new NotesTrashedEvent());
    }
}
