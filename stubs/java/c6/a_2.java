package c6;

import Z5.K0_2;

/** Stand-in for Crashlytics' on-disk event store (Google's backend service: not rebuilt here); it keeps nothing. */
public final class a_2 {
    public void d(K0_2 event, String sessionId, boolean isHighPriority) {
    }
}
