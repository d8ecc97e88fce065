package app.note.task;

import de.greenrobot.event.EventBus;
import app.model.FolderEntry;

public final class PostNotesReloadRunnable implements Runnable {
    /**
     * Stateless, so DeleteNotesTask posts this one shared instance.
     */
    public static final PostNotesReloadRunnable INSTANCE = new PostNotesReloadRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        EventBus.getDefault().post(new FolderEntry());
    }
}
