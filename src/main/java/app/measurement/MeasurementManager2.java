/*
 * Offers future-returning calls over a MeasurementWrapper. getStatus, registerSource and
 * registerTrigger each build a continuation holding this manager and the call's arguments. The
 * other three methods only check their argument before throwing.
 */
package app.measurement;

import app.launcher.util2.LauncherUtils;
import app.measurement2.DeletionRequest;
import app.measurement2.MeasurementRequest;
import app.measurement2.MeasurementWrapper;
import app.measurement2.WebSourceRequest;

import android.net.Uri;
import android.view.InputEvent;

import I5.c_2;

import i7.g;

import coroutine.CoroutineBuilders;
import q7.C_2;

/**
 * Each supported call starts its work in a new coroutine scope and hands it back through
 * LauncherUtils.deferredToListenableFuture, so the caller gets a future and is never blocked.
 */
public final class MeasurementManager2 {
    public final MeasurementWrapper delegate;

    /**
     * The wrapper is held here so each continuation, which receives this manager, can reach it.
     */
    public MeasurementManager2(MeasurementWrapper delegate) {
        this.delegate = delegate;
    }

    public final c_2 deleteRegistrations(DeletionRequest deletionRequest) {
        g.e(deletionRequest, "deletionRequest");
        throw null;
    }

    public final c_2 getStatus() {
        return LauncherUtils.deferredToListenableFuture(CoroutineBuilders.startAsync(CoroutineBuilders.createScope(C_2.a), new GetStatusContinuation(this, null)));
    }

    public final c_2 registerSource(Uri uri, InputEvent inputEvent) {
        g.e(uri, "attributionSource");
        // Only the uri goes through g.e, under the name attributionSource; inputEvent is passed on
        // as given.
        return LauncherUtils.deferredToListenableFuture(CoroutineBuilders.startAsync(CoroutineBuilders.createScope(C_2.a), new RegisterSourceContinuation(this, uri, inputEvent, null)));
    }

    public final c_2 registerTrigger(Uri uri) {
        g.e(uri, "trigger");
        return LauncherUtils.deferredToListenableFuture(CoroutineBuilders.startAsync(CoroutineBuilders.createScope(C_2.a), new RegisterTriggerContinuation(this, uri, null)));
    }

    public final c_2 registerWebSource(WebSourceRequest webSourceRequest) {
        g.e(webSourceRequest, "request");
        throw null;
    }

    public final c_2 registerWebTrigger(MeasurementRequest measurementRequest) {
        g.e(measurementRequest, "request");
        throw null;
    }
}
