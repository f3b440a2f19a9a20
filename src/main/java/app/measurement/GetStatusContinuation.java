package app.measurement;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** The coroutine body that asks the manager's delegate for the measurement API status. */
public final class GetStatusContinuation implements Function2<Object, Object, Object> {
    public final MeasurementManager2 manager;
    public final Continuation completion;

    public GetStatusContinuation(MeasurementManager2 manager, Continuation completion) {
        this.manager = manager;
        this.completion = completion;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return manager.delegate.getStatus((Continuation) continuation);
    }
}
