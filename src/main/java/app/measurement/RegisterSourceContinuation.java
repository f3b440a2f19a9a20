/*
 * Carries a uri and an input event into a delegate call. invoke ignores the scope it receives and
 * passes both values to registerSource, together with the continuation argument.
 */
package app.measurement;

import android.net.Uri;
import android.view.InputEvent;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** The coroutine body that registers an attribution source through the manager's delegate. */
public final class RegisterSourceContinuation implements Function2<Object, Object, Object> {
    public final MeasurementManager2 manager;
    public final Uri uri;
    public final InputEvent inputEvent;
    public final Continuation completion;

    public RegisterSourceContinuation(MeasurementManager2 manager, Uri uri, InputEvent inputEvent, Continuation completion) {
        this.manager = manager;
        this.uri = uri;
        this.inputEvent = inputEvent;
        this.completion = completion;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // The stored completion is not used here; the delegate's return value goes back unchanged.
        return manager.delegate.registerSource(uri, inputEvent, (Continuation) continuation);
    }
}
