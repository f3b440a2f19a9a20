package app.memory;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** A weak reference queued for cleanup when its object is collected. */
public class TrackedReference extends WeakReference<Object> {
    public TrackedReference(Object referent, ReferenceQueue<Object> queue) {
        super(referent, queue);
    }
}
