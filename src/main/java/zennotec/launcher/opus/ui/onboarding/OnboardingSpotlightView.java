/*
 * Holds copies of the spotlight rectangles and the dim settings, and each setter redraws; onDraw
 * maps the rectangles into the view's own coordinates, clips them out and fills the rest.
 */
package zennotec.launcher.opus.ui.onboarding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * An onboarding dim layer: it covers the view in the dim colour at the dim alpha, leaving the spotlight
 * rectangles (given in window coordinates) clear.
 */
public final class OnboardingSpotlightView extends View {
    private final ArrayList<Rect> windowRects = new ArrayList<>();
    private final int[] location = new int[2];
    private final Rect local = new Rect();
    private int dimColor = 0xFF000000;
    private float dimAlpha;

    public OnboardingSpotlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpotlightWindowRects(List<Rect> rects) {
        windowRects.clear();
        for (Rect rect : rects) {
            // Copies each rectangle so later changes to the caller's rects do not move the holes.
            windowRects.add(new Rect(rect));
        }
        invalidate();
    }

    public void setDimColor(int color) {
        dimColor = color;
        invalidate();
    }

    public void setDimAlpha(float alpha) {
        dimAlpha = alpha;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getLocationInWindow(location);
        // Saving first lets restore drop the clip-outs so they do not affect later drawing on this
        // canvas.
        canvas.save();
        for (Rect rect : windowRects) {
            local.set(rect);
            // Subtracting the view's window position turns window coordinates into canvas ones:
            // with the view at (0, 120), a rect whose top is 300 ends up with top 180.
            local.offset(-location[0], -location[1]);
            canvas.clipOutRect(local);
        }
        // Alpha 0.5 gives round(127.5) = 128; values outside 0–1 are clamped, and the dim colour's
        // own alpha bits are replaced.
        int alpha = Math.max(0, Math.min(255, Math.round(dimAlpha * 255f)));
        canvas.drawColor((alpha << 24) | (dimColor & 0x00FFFFFF));
        canvas.restore();
    }
}
