/*
 * Maps three call-site names onto two pools. backgroundExecutor and diskIO both return the io
 * pool, and executor returns the cpu pool.
 */
package app.lifecycle;

import app.thread.ThreadPoolManager;

import java.util.concurrent.Executor;

/**
 * The app's background executors under the names their callers use; they are ThreadPoolManager's
 * io and cpu pools.
 */
public final class AppExecutors {

    /**
     * Created when the class is first initialized; it holds no state and only forwards to
     * ThreadPoolManager.
     */
    private static final AppExecutors INSTANCE = new AppExecutors();

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    /** Background work that touches preferences, files or the database. */
    public Executor backgroundExecutor() {
        // The pool is looked up on each call, so this returns whatever ThreadPoolManager's
        // singleton holds at that moment.
        return ThreadPoolManager.getInstance().ioExecutor;
    }

    /** Disk reads and writes; the same pool as backgroundExecutor. */
    public Executor diskIO() {
        return ThreadPoolManager.getInstance().ioExecutor;
    }

    /** General work such as building a notification. */
    public Executor executor() {
        return ThreadPoolManager.getInstance().cpuExecutor;
    }
}
