package app.thread;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    public static ThreadPoolManager instance;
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
        // the core size.
        ioExecutor =
                new ThreadPoolExecutor(
                        1, // 先从1开始
                        ioCore,
                        60,
                        TimeUnit.SECONDS,
                        new LinkedBlockingDeque<>());

        // Core size 0 lets every worker time out after 60 s of idling. Queued tasks still get a
        // worker.
        cpuExecutor =
                new ThreadPoolExecutor(
                        0,
                        processors * 2,
                        60,
                        TimeUnit.SECONDS,
                        new LinkedBlockingDeque<>());
    }
}
