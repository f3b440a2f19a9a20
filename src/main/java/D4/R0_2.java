package D4;

import android.view.Surface;

/**
 * A video event dispatcher; events are posted on {@link #w}, a Handler, when one is set, and
 * {@link #a} delivers the "rendered first frame" event to its listener.
 */
public abstract class R0_2 {
    public Object w;

    public abstract void a(Surface surface, long renderTimeMs);
}
