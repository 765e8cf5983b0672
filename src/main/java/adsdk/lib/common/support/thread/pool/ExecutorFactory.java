/*
 * Lazily creates one shared cached thread pool on the first call and returns that same pool to
 * every later caller.
 */
package adsdk.lib.common.support.thread.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK 公共线程池
 */
public class ExecutorFactory {

    /**
     * Volatile so the unlocked first check sees a fully built pool; the second check under the
     * lock keeps two racing callers from creating two pools.
     */
    private static volatile ExecutorService executor;

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ExecutorFactory.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool(new ThreadFactory() {
                        private final AtomicInteger count = new AtomicInteger();

                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "adsdk-pool-" + count.incrementAndGet());
                            // Daemon threads do not keep the JVM from exiting; threads are named
                            // adsdk-pool-1, adsdk-pool-2 and so on from the shared counter.
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
                }
            }
        }
        return executor;
    }
}
