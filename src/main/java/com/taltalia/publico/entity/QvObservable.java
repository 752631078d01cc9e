package com.taltalia.publico.entity;

/**
 * A handle on a running watch (progress, provisioning): once stopped, its callbacks report nothing more.
 */
public class QvObservable {
    /**
     * volatile so that stop() on one thread is seen by callbacks running on another.
     */
    private volatile boolean stop;

    public void stop() {
        stop = true;
    }

    public boolean isStop() {
        return stop;
    }
}
