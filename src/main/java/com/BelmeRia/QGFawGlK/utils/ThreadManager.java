/*
 * Holds one process-wide pool of three worker threads. Tasks beyond three wait in the pool's
 * unbounded queue, and the pool is never shut down.
 */
package com.BelmeRia.QGFawGlK.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadManager {

    private static final ExecutorService threadProxyPool = Executors.newFixedThreadPool(3);

    public static ExecutorService getThreadProxyPool() {
        return threadProxyPool;
    }
}
