package app.thread;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    public static volatile ThreadPoolManager instance;
    public final ThreadPoolExecutor ioExecutor;
    public final ThreadPoolExecutor cpuExecutor;

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }

        return instance;
    }

    public ThreadPoolManager() {
        int processors = Runtime.getRuntime().availableProcessors();
        // Leaves two cores free on larger devices. For example, 8 processors gives 6, and 2
        // processors gives 2.
        int ioCore = processors > 2 ? processors - 2 : processors;

        // With an unbounded queue, extra tasks wait in the queue instead of adding threads beyond
        // the core size, so the core size is the maximum. Threads start one at a time, as tasks
        // come, and every worker times out after 60 s of idling.
        ioExecutor =
                new ThreadPoolExecutor(
                        ioCore,
                        ioCore,
                        60,
                        TimeUnit.SECONDS,
                        new LinkedBlockingDeque<>());
        ioExecutor.allowCoreThreadTimeOut(true);

        cpuExecutor =
                new ThreadPoolExecutor(
                        processors * 2,
                        processors * 2,
                        60,
                        TimeUnit.SECONDS,
                        new LinkedBlockingDeque<>());
        cpuExecutor.allowCoreThreadTimeOut(true);
    }
}
