package pending;

import concurrent.ResultFuture;

/**
 * A constraint-tracking worker's state: its lock (B), whether its constraints are unmet (C) and
 * the future of its result (D).
 */
public final class TrackedWork {
    public final Object B = new Object();
    public volatile boolean C;
    public final ResultFuture D = new ResultFuture();
}
