package com.google.android.gms.internal.measurement;

/**
 * Stand-in for a small Play services holder (Google's backend service: not rebuilt here): it keeps the one or two objects it is
 * made with, {@link #w} and {@link #x}.
 */
public class H1_2 {

    public final Object w;

    public final Object x;

    public H1_2(Object w) {
        this(null, w);
    }

    public H1_2(Object x, Object w) {
        this.w = w;
        this.x = x;
    }

    /**
     * The review manager's request for a review flow (when {@link #w} is the review client): no in-app review
     * service is served, so the task fails and callers fall back to the store listing.
     */
    public H4.q_2 d() {
        H4.q_2 task = new H4.q_2();
        task.trySetException(new UnsupportedOperationException("in-app review is not available"));
        return task;
    }

    /** The review manager's launch of the review flow: no in-app review service is served, so the task fails. */
    public H4.q_2 a(android.app.Activity activity, review.ReviewHandle info) {
        return d();
    }
}
