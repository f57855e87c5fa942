package com.qk.adsdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small fixed pool that runs the ad SDK's network calls off the main thread.
 */
public class ThreadPoolManager {

    /**
     * At most three tasks run at once, and the rest wait in an unbounded queue. The threads are
     * never shut down.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private ThreadPoolManager() {
    }

    /**
     * The holder class creates the pool on the first getInstance, once and thread-safely.
     */
    private static class SingletonHolder {
        private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
