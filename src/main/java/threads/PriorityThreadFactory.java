package threads;

import android.os.StrictMode;

/** A thread factory that sets a priority and a strict-mode policy on its threads (Firebase's CustomThreadFactory). */
public final class PriorityThreadFactory {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public PriorityThreadFactory(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
