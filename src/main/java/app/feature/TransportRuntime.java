/*
 * Holds the process-wide transport component, which `initialize` builds once under double-checked
 * locking. `getInstance` asks that component for the runtime and throws if `initialize` has not
 * run. Building a runtime immediately queues a `TaskRunner` on the uploader's executor.
 * `newFactory` turns destination settings into an `EventRecord` for the "cct" backend, plus the
 * set of encodings allowed, and wraps them in a `TransportFactory` that uses this runtime.
 */
package app.feature;

import di.ComponentBuilder;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;

import transport.event.Encoding;
import clock.Clock;
import destination.DestinationConfig;
import app.agenda.AnimHolder;
import scheduling.Scheduler;
import app.opus.launcher.TaskRunner;
import app.launcher.tasks.LogUploader;
import app.launcher.tasks.SyncContext;

public final class TransportRuntime {
    /**
     * Declared volatile so threads that skip the lock in `initialize` and `getInstance` see a
     * fully built component.
     */
    public static volatile OnboardingStep component;
    public final Clock eventClock;
    public final Clock uptimeClock;
    public final Scheduler scheduler;
    public final SyncContext syncContext;
    public final LogUploader uploader;

    public TransportRuntime(Clock eventClock, Clock uptimeClock, Scheduler scheduler, SyncContext syncContext, LogUploader uploader) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        this.syncContext = syncContext;
        this.uploader = uploader;
        uploader.executor.execute(new TaskRunner(28, uploader));
    }

    public static TransportRuntime getInstance() {
        OnboardingStep current = component;
        if (current == null) {
            throw new IllegalStateException("Not initialized!");
        }
        // Asks the component's runtime provider on each call.
        return (TransportRuntime) current.runtimeProvider.get();
    }

    public static void initialize(Context context) {
        if (component == null) {
            synchronized (TransportRuntime.class) {
                if (component == null) {
                    ComponentBuilder builder = new ComponentBuilder();
                    // Throws `NullPointerException` right away for a null context, before anything
                    // is stored.
                    context.getClass();
                    builder.context = context;
                    component = builder.build();
                }
            }
        }
    }

    public final TransportFactory newFactory(DeferredAction deferredAction) {
        Set encodings;
        if (deferredAction != null) {
            // A non-null action allows every destination encoding; otherwise only "proto" is
            // allowed.
            encodings = Collections.unmodifiableSet(DestinationConfig.SUPPORTED_ENCODINGS);
        } else {
            encodings = Collections.singleton(new Encoding("proto"));
        }
        AnimHolder builder = EventRecord.builder();
        deferredAction.getClass();
        builder.backendName = "cct";
        DestinationConfig config = (DestinationConfig) deferredAction;
        String endPoint = config.endPoint;
        String apiKey = config.apiKey;
        // Builds "1$" + endpoint + "\" + apiKey. A missing endpoint is written as the literal
        // "null", a missing key is left off, and with both missing there are no extras. For
        // example, endpoint E and key K give "1$E\K".
        String extrasText = endPoint == null ? apiKey == null ? null : "1$".concat("null\\").concat(apiKey) : apiKey == null ? "1$".concat(endPoint).concat("\\") : "1$".concat(endPoint).concat("\\").concat(apiKey);
        builder.extras = extrasText != null ? extrasText.getBytes(Charset.forName("UTF-8")) : null;
        return new TransportFactory(encodings, EventRecord.build(builder), this);
    }
}
