package counting;

/**
 * Counts pending steps and tells its callback once all of them are done.
 */
public final class PendingTracker {
    public int pending;
    public final Callback callback;

    public PendingTracker(int pending, Callback callback) {
        this.pending = pending;
        this.callback = callback;
    }

    public interface Callback {
        void onAllDone();
    }
}
