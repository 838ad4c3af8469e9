package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * thread factory for daemon threads.
 *
 */
final class DaemonThreadFactory implements ThreadFactory {

    /**
     * @param runnable a runnable
     * @return a thread
     */
    public Thread newThread(final Runnable runnable) {
        Thread thread = new Thread(runnable);
        // Daemon threads do not keep the JVM running once all other threads end.
        thread.setDaemon(true);
        return thread;
    }
}
