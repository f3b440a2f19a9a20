package app.measurement2;

import kotlin.Unit;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;
import android.net.Uri;
import android.view.InputEvent;

import androidx.fragment.app.K_2;

import continuation.CancellableContinuation;

import kotlin.coroutines.Continuation;

import executors.IntMapper;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import androidx.core.os.OutcomeReceiverKt;

import requests.MeasurementRequests;

/**
 * Wrapper around [MeasurementManager] that exposes its callback-based calls as suspending calls.
 *
 * @property manager the instance of [MeasurementManager] obtained from the given context.
 */
public final class MeasurementWrapper {

    public final MeasurementManager manager;

    public MeasurementWrapper(Context context) {
        // getSystemService returns null where the measurement service is not available, and the
        // field then holds null; every call below that does not throw uses it.
        MeasurementManager manager = context.getSystemService(
                MeasurementManager.class
        );
        this.manager = manager;
    }

    /**
     * Delete previously registered sources and triggers.
     *
     * Not supported here: this always throws.
     */
    public final Object deleteRegistrations(DeletionRequest deletionRequest, Continuation<? super Unit> continuation) {
        new CancellableContinuation(1, K_2.k(continuation)).initCancellability();
        MeasurementRequests.deletion();
        throw null;
    }

    /**
     * Get the measurement API status
     *
     * @return the status reported by [MeasurementManager], or the suspension marker.
     */
    public final Object getStatus(Continuation<? super Integer> continuation) {
        CancellableContinuation cancellable = new CancellableContinuation(1, K_2.k(continuation));
        // The continuation is prepared before the manager is given the receiver that will resume
        // it.
        cancellable.initCancellability();
        // The receiver resumes the continuation with the manager's answer; nothing is returned
        // from this call directly.
        manager.getMeasurementApiStatus(new IntMapper(2), OutcomeReceiverKt.asOutcomeReceiver(cancellable));
        // Returns either the status the receiver already delivered or the suspension marker, which
        // callers must pass on unchanged.
        return cancellable.getResult();
    }

    /**
     * Register an attribution source
     *
     * @param attributionSource the [Uri] corresponding to the attribution source
     * @param inputEvent the [InputEvent]
     * @return [Unit] in case of registration success, or the suspension marker.
     */
    public final Object registerSource(Uri attributionSource, InputEvent inputEvent, Continuation<? super Unit> continuation) {
        CancellableContinuation cancellable = new CancellableContinuation(1, K_2.k(continuation));
        cancellable.initCancellability();
        manager.registerSource(attributionSource, inputEvent, new IntMapper(2), OutcomeReceiverKt.asOutcomeReceiver(cancellable));
        // The outcome is only used to detect suspension. Any value the receiver delivered is
        // dropped, and Unit is returned instead.
        Object result = cancellable.getResult();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Register an attribution trigger
     *
     * @param trigger the [Uri] corresponding to the attribution trigger
     * @return [Unit] in case of registration success, or the suspension marker.
     */
    public final Object registerTrigger(Uri trigger, Continuation<? super Unit> continuation) {
        CancellableContinuation cancellable = new CancellableContinuation(1, K_2.k(continuation));
        cancellable.initCancellability();
        manager.registerTrigger(trigger, new IntMapper(2), OutcomeReceiverKt.asOutcomeReceiver(cancellable));
        // Same handling as registerSource: the marker is passed through, and anything else becomes
        // Unit.
        Object result = cancellable.getResult();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Register an attribution source request originating from a web page.
     *
     * Not supported here: this always throws.
     */
    public final Object registerWebSource(WebSourceRequest webSourceParams, Continuation<? super Unit> continuation) {
        new CancellableContinuation(1, K_2.k(continuation)).initCancellability();
        MeasurementRequests.webSource();
        throw null;
    }

    /**
     * Register an attribution trigger request originating from a web page.
     *
     * Not supported here: this always throws.
     */
    public final Object registerWebTrigger(MeasurementRequest webTriggerParams, Continuation<? super Unit> continuation) {
        new CancellableContinuation(1, K_2.k(continuation)).initCancellability();
        MeasurementRequests.webTrigger();
        throw null;
    }
}
