/*
 * Lazily creates one executor with two decode threads that the whole process shares. The holder
 * class builds the instance on the first getInstance call, and every later caller gets that same
 * pool.
 */
package com.priberio.lib.decode.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The decoder's worker threads.
 */
public class ThreadPool {

    /**
     * At most two decode tasks run at once; any further submissions wait in the queue until a
     * thread is free.
     */
    private static final int DECODE_THREADS = 2;

    private final ExecutorService mFixedExecutor = Executors.newFixedThreadPool(DECODE_THREADS, runnable -> {
        Thread thread = new Thread(runnable, "priberio-decode");
        // Daemon threads do not keep the JVM alive once they are the only threads left.
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPool() {
    }

    private static class ThreadPoolHolder {
        private static final ThreadPool instance = new ThreadPool();
    }

    public static ThreadPool getInstance() {
        return ThreadPoolHolder.instance;
    }

    public ExecutorService getFixedExecutor() {
        return mFixedExecutor;
    }
}
