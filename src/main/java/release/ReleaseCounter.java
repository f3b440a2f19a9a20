package release;

/**
 * Counts outstanding holds; when the last one is released the counter completes. A release past
 * zero is kept as failure.
 */
public final class ReleaseCounter {
    public final Object lock = new Object();
    public long pendingCount;
    public boolean released;
    public Throwable failure;

    public ReleaseCounter(long pendingCount) {
        this.pendingCount = pendingCount;
    }

    public final void complete() {
        synchronized (lock) {
            released = true;
        }
    }
}
