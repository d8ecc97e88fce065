package app.note.task;

import de.greenrobot.event.EventBus;
import app.model.SyncEntry;

public final class PostNotesSyncRunnable implements Runnable {
    /**
     * Stateless, so TrashNotesTask posts this one shared instance.
     */
    public static final PostNotesSyncRunnable INSTANCE = new PostNotesSyncRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        EventBus.getDefault().post(new SyncEntry());
    }
}
