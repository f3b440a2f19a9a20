package k3;

import java.util.concurrent.atomic.AtomicMarkableReference;

/**
 * Stand-in for crash reporting's user metadata (Google's backend service: not rebuilt here): its metadata
 * store and the user id.
 */
public final class c_2 {
    /** The metadata store (a Y5.g). */
    public final Object x;
    /** The user id, marked when it changed since the last write. */
    public final AtomicMarkableReference C = new AtomicMarkableReference(null, false);

    public c_2(Object metaDataStore) {
        this.x = metaDataStore;
    }
}
