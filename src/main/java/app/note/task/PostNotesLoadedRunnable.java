package app.note.task;

import de.greenrobot.event.EventBus;
import app.model.PageEntry;

public final class PostNotesLoadedRunnable implements Runnable {
    /**
     * Stateless, so one shared instance is posted each time.
     */
    public static final PostNotesLoadedRunnable INSTANCE = new PostNotesLoadedRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        EventBus.getDefault().post(new PageEntry());
    }
}
