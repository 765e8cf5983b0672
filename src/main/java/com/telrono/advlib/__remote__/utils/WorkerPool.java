package com.telrono.advlib.__remote__.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's worker pool. Callables run in parallel (their callers wait on the Future); Runnables
 * run one after another in the order given, so writes handed off in turn reach storage in turn.
 */
public class WorkerPool {
    private static volatile WorkerPool instance;
    private final ExecutorService executor;
    private final ExecutorService serial;

    private WorkerPool() {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "advlib-worker-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
        executor = Executors.newFixedThreadPool(4, factory);
        serial = Executors.newSingleThreadExecutor(factory);
    }

    public static WorkerPool getInstance() {
        if (instance == null) {
            synchronized (WorkerPool.class) {
                if (instance == null) {
                    instance = new WorkerPool();
                }
            }
        }
        return instance;
    }

    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }

    public void execute(Runnable task) {
        serial.execute(task);
    }
}
