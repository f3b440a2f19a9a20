package work.constraints;

import kotlin.Unit;

import android.content.Context;

import androidx.work.impl.constraints.trackers.ConstraintTracker;

import d0.PreferenceDataStoreSingletonDelegate;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import java.io.File;

/**
 * Either removes a listener from a controller's tracker (kind 0) or resolves the
 * preferences data store file (any other kind).
 */
public final class LazyTaskAction extends Lambda implements Function0 {
    public final int kind;
    public final Object owner;
    public final Object target;

    public LazyTaskAction(Object owner, int kind, Object target) {
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // Kind 0 needs a ConstraintController owner and a ConstraintStateEmitter
                    // target, or the casts fail.
                    ConstraintTracker tracker = ((ConstraintController) this.owner).tracker;
                    ConstraintStateEmitter listener = (ConstraintStateEmitter) this.target;
                    // Tracking stops only when this removal empties the list. Removing an absent
                    // listener never stops it. The tracker holds its lock over the removal and the
                    // stop.
                    tracker.removeListener(listener);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Context context = (Context) this.owner;
                    String name = ((PreferenceDataStoreSingletonDelegate) this.target).name;
                    String fileName = i7.g.h(".preferences_pb", name);
                    // Resolved under the application context's files directory, not the passed
                    // context's.
                    return new File(context.getApplicationContext().getFilesDir(), i7.g.h(fileName, "datastore/"));
                }
        }
    }
}
