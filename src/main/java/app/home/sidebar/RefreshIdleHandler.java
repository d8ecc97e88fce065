/*
 * Loads the native ad once the main message queue goes idle; returning false removes the handler
 * after one run.
 */
package app.home.sidebar;

import android.os.MessageQueue;

public final class RefreshIdleHandler implements MessageQueue.IdleHandler {
    public final NoteListFragment home;

    public RefreshIdleHandler(NoteListFragment home) {
        this.home = home;
    }

    @Override
    public final boolean queueIdle() {
        home.loadNativeAd();
        return false;
    }
}
