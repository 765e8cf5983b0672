/*
 * Wraps runnable work so that any Throwable is caught and reported rather than escaping to the
 * running thread.
 */
package com.telrono.advlib.__remote__.core.common.util;

import com.telrono.advlib.__remote__.utils.log.ErrorLogger;

/**
 * Runnable 工具
 */
public class RunnableUtils {

    /**
     * 捕获执行中的异常并上报，不让异常抛出到线程（如主线程）
     */
    public abstract static class SafeRunnable implements Runnable {

        /**
         * Declared final so subclasses put their work in runSafely and cannot skip the catch.
         */
        @Override
        public final void run() {
            try {
                runSafely();
            } catch (Throwable t) {
                ErrorLogger.report(getClass(), "SafeRunnable_error", String.valueOf(t.getMessage()), t);
            }
        }

        public abstract void runSafely();
    }
}
