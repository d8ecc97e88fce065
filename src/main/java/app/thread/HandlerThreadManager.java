/*
 * Lazily created singleton that owns one background HandlerThread and a Handler on its looper;
 * post queues work there, so posted runnables run one at a time in the order they were posted.
 */
package app.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class HandlerThreadManager {

    public static volatile HandlerThreadManager instance;
    public final HandlerThread handlerThread;
    public final Handler handler;

    public static HandlerThreadManager getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (HandlerThreadManager.class) {
                if (instance == null) {
                    instance = new HandlerThreadManager();
                }
            }
        }

        return instance;
    }

    public static void post(Runnable runnable) {
        getInstance().handler.post(runnable);
    }

    public HandlerThreadManager() {
        handlerThread = new HandlerThread("HandlerThreadMgr");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

}
