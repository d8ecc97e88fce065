/*
 * Posts a fresh NotesArchivedEvent on the default EventBus each time it runs. ArchiveNotesTask
 * queues it on the main looper, so the post happens on the UI thread.
 */
package app.note.task;

import de.greenrobot.event.EventBus;
import app.model.NotesArchivedEvent;

public final class PostNotesArchivedRunnable implements Runnable {
    /**
     * Stateless, so one shared instance is posted each time.
     */
    public static final PostNotesArchivedRunnable INSTANCE = new PostNotesArchivedRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        EventBus.getDefault().post(new NotesArchivedEvent());
    }
}
