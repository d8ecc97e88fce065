/*
 * Sets up the slide content once the main message queue goes idle; returning false removes the
 * handler after one run.
 */
package app.home.sidebar;

import android.os.MessageQueue;

public final class ReloadIdleHandler implements MessageQueue.IdleHandler {
    public final NoteListFragment home;

    public ReloadIdleHandler(NoteListFragment home) {
        this.home = home;
    }

    @Override
    public final boolean queueIdle() {
        home.setupSlideContent();
        return false;
    }
}
