/*
 * Runs submitted tasks on a fixed pool of three daemon threads.
 */
package com.telrono.advlib.__remote__.framework.DownloadManUtils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 下载及文件读写用的线程池
 */
public class ThreadPool {

    /**
     * Only three tasks run at once; the rest wait in the pool's unbounded queue. Daemon threads do
     * not keep the JVM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Every thread in the pool gets this same name.
            Thread thread = new Thread(r, "download-pool");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
