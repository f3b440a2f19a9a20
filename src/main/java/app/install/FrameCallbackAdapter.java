/*
 * Adapts a Runnable to a Choreographer frame callback; the Runnable runs when the frame arrives,
 * and the frame time is ignored.
 */
package app.install;

import android.view.Choreographer;

public final class FrameCallbackAdapter implements Choreographer.FrameCallback {
    public final Runnable runnable;

    public FrameCallbackAdapter(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        this.runnable.run();
    }
}
