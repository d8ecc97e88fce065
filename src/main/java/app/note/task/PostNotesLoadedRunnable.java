package app.note.task;

import app.events.EventDispatcher;
import app.model.PageEntry;

public final class PostNotesLoadedRunnable implements Runnable {
    /**
     * Stateless, so one shared instance is posted each time.
     */
    public static final PostNotesLoadedRunnable INSTANCE = new PostNotesLoadedRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        EventDispatcher.getDefault().post(new PageEntry());
    }
}
