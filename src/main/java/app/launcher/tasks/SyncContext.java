package app.launcher.tasks;

import android.content.Context;

import app.feature.EventRecord;
import c4.d;
import d4.c_2;
import scheduling.EventScheduler;

/**
 * Uploads the stored events of a transport context (datatransport's Uploader): its context, event store, work
 * scheduler, store guard and metrics store. No transport backend is reachable, so an upload attempt keeps the
 * events stored.
 */
public final class SyncContext {
    public final Context a;
    public final d c;
    public final EventScheduler.WorkScheduler d;
    public final c_2 f;
    /** The store that keeps the client metrics. */
    public final Object i;

    public SyncContext(Context context, d eventStore, EventScheduler.WorkScheduler workScheduler, c_2 guard, Object metricsStore) {
        this.a = context;
        this.c = eventStore;
        this.d = workScheduler;
        this.f = guard;
        this.i = metricsStore;
    }

    /** Tries one upload of the context's events; without a backend they stay in the store. */
    public void a(EventRecord record, int attempt) {
    }
}
