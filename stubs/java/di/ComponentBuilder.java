package di;

import android.content.Context;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.feature.OnboardingStep;
import app.feature.TransportRuntime;
import app.launcher.tasks.LogUploader;
import app.launcher.tasks.SyncContext;
import d4.c_2;
import scheduling.EventScheduler;
import scheduling.Scheduler;

/**
 * Stand-in for the datatransport library's generated component builder (that library is not on this build's class
 * path): builds the component that supplies the one TransportRuntime for {@link #context}. No transport backend is
 * reachable here, so the runtime's parts keep no events and schedule no uploads.
 */
public final class ComponentBuilder {
    public Context context;

    public OnboardingStep build() {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new OnboardingStep(new provider.InstanceProvider() {
            private TransportRuntime runtime;

            @Override
            public synchronized Object get() {
                if (runtime == null) {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Object eventStore = new c4.d() {
                    };
                    EventScheduler.WorkScheduler workScheduler = (record, attempt, force) -> {
                    };
                    c_2 guard = section -> {
                        synchronized (eventStore) {
                            return section.f();
                        }
                    };
                    Scheduler scheduler = (record, event, callback) -> {
                    };
                    runtime = new TransportRuntime(System::currentTimeMillis, SystemClock::elapsedRealtime, scheduler,
                            new SyncContext(appContext, (c4.d) eventStore, workScheduler, guard, null),
                            new LogUploader(executor::execute, eventStore, workScheduler));
                }
                return runtime;
            }
        });
    }
}
