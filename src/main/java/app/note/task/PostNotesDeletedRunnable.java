/*
 * Posts a new NotesDeletedEvent on the default EventBus each time it runs, so every run reaches
 * subscribers as a separate event.
 */
package app.note.task;

import de.greenrobot.event.EventBus;
import app.model.NotesDeletedEvent;

public final class PostNotesDeletedRunnable implements Runnable {
    /**
     * Stateless, so DeleteNotesTask posts this one shared instance.
     */
    public static final PostNotesDeletedRunnable INSTANCE = new PostNotesDeletedRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        EventBus.getDefault().post(new NotesDeletedEvent());
    }
}
