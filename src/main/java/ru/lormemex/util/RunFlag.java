/*
 * A boolean whose reads and writes synchronize on the flag object, so the animation thread sees
 * updates from event handling.
 */
package ru.lormemex.util;

/**
 * Thread-safe boolean flag.
 */
public final class RunFlag {
    private boolean running;

    public RunFlag(final boolean arunning) {
        running = arunning;
    }

    public synchronized void setRunning(final boolean arunning) {
        running = arunning;
    }

    public synchronized boolean isRunning() {
        return running;
    }
}
