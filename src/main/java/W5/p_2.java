package W5;

import android.view.Surface;

/**
 * The "rendered first frame" event of a video dispatcher, posted on its handler.
 */
public final class p_2 implements Runnable {
    public final D4.R0_2 dispatcher;
    public final Surface surface;
    public final long renderTimeMs;

    public p_2(D4.R0_2 dispatcher, Surface surface, long renderTimeMs) {
        this.dispatcher = dispatcher;
        this.surface = surface;
        this.renderTimeMs = renderTimeMs;
    }

    @Override
    public void run() {
        dispatcher.a(surface, renderTimeMs);
    }
}
