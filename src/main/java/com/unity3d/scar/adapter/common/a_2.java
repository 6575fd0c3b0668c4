package com.unity3d.scar.adapter.common;

/**
 * Counts signals in and out, and runs the given task once none is left.
 */
public class a_2 {
    private int pending;
    private Runnable task;

    public synchronized void enter() {
        this.pending++;
    }

    public synchronized void leave() {
        this.pending--;
        runIfDone();
    }

    public synchronized void whenDone(Runnable task) {
        this.task = task;
        runIfDone();
    }

    private void runIfDone() {
        if (this.pending <= 0 && this.task != null) {
            Runnable done = this.task;
            this.task = null;
            done.run();
        }
    }
}
