package app.setting.listener;

import de.greenrobot.event.EventBus;

import app.model.GridViewChangedEvent;

public final class PostEventRunnable implements Runnable {
    /**
     * The class is stateless, so one shared instance serves. Each run creates a fresh
     * GridViewChangedEvent.
     */
    public static final PostEventRunnable instance = new PostEventRunnable();

    public final void run() {
        EventBus.getDefault().post(new GridViewChangedEvent());
    }
}
