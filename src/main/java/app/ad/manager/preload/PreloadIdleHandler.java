/*
 * An idle-time hook that starts one AppOpenAdPreloader load, with the application context, once
 * the thread's message queue runs out of work. Because queueIdle returns false, the queue drops
 * the handler after that single run.
 */
package app.ad.manager.preload;

import android.content.Context;
import android.os.MessageQueue;

public final class PreloadIdleHandler implements MessageQueue.IdleHandler {
    public final AppOpenAdPreloader preloader;

    public final Context context;

    public PreloadIdleHandler(final AppOpenAdPreloader preloader, final Context context) {
        this.preloader = preloader;
        this.context = context;
    }

    @Override
    public final boolean queueIdle() {
        this.preloader.loadAd(this.context.getApplicationContext());
        return false;
    }
}
