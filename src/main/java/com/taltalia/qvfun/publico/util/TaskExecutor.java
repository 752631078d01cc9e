/*
 * Holds one fixed thread pool, created the first time getInstance() is called, since the holder
 * class is initialised only then. The pool has as many threads as processors, never fewer than
 * two, and every caller shares it through getExecutor().
 */
package com.taltalia.qvfun.publico.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One pool of background threads for short work such as decoding pictures.
 */
public class TaskExecutor {
    private final ExecutorService executor = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()));

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    private static class InstanceHolder {
        private static final TaskExecutor INSTANCE = new TaskExecutor();
    }
}
