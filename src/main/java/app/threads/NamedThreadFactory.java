/*
 * Creates threads from the platform default factory, wrapping each task in a LoggingRunnable and
 * giving every thread the configured name.
 */
package app.threads;

import app.runnables.LoggingRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String threadName;

    public NamedThreadFactory(String str) {
        this.threadName = str;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = this.defaultFactory.newThread(new LoggingRunnable(runnable, 2));
        // Names are not numbered, so all threads from one factory share the same name.
        newThread.setName(this.threadName);
        return newThread;
    }
}
