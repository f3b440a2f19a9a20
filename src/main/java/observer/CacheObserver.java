/*
 * Sets the shared state's invalidated flag on every reported content change; the flag is only ever
 * set here, never cleared.
 */
package observer;

import android.database.ContentObserver;

import gservices.GservicesState;

import java.util.concurrent.atomic.AtomicBoolean;

/** Marks the Gservices cache stale when the provider reports a change. */
public final class CacheObserver extends ContentObserver {
    public final int kind;
    public final GservicesState state;

    public CacheObserver(int kind, GservicesState state) {
        // With a null handler, onChange is called directly on a binder thread.
        super(null);
        this.kind = kind;
        this.state = state;
    }

    @Override
    public void onChange(boolean selfChange) {
        ((AtomicBoolean) state.invalidated).set(true);
    }
}
