/*
 * Carries one uri into the delegate's registerTrigger, passing along the continuation it is
 * invoked with.
 */
package app.measurement;

import android.net.Uri;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** The coroutine body that registers an attribution trigger through the manager's delegate. */
public final class RegisterTriggerContinuation implements Function2<Object, Object, Object> {
    public final MeasurementManager2 manager;
    public final Uri uri;
    public final Continuation completion;

    public RegisterTriggerContinuation(MeasurementManager2 manager, Uri uri, Continuation completion) {
        this.manager = manager;
        this.uri = uri;
        this.completion = completion;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // The scope argument and the stored completion are both unused; the delegate's result is
        // returned as is.
        return manager.delegate.registerTrigger(uri, (Continuation) continuation);
    }
}
