package audio;

import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;

/** Applies the frame's pending surface transaction once the view's root surface draws next. */
public final class AudioRouter {
    public static void route(AttachedSurfaceControl surfaceControl, Object time) {
        surfaceControl.applyTransactionOnDraw(new SurfaceControl.Transaction());
    }
}
