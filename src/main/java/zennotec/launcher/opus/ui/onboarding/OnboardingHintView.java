/*
 * Draws one stroked white ring centred in the view, its radius and fade both driven by the
 * progress field.
 */
package zennotec.launcher.opus.ui.onboarding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * An onboarding hint ring that grows with progress (0 to 1) from the view's centre.
 */
public final class OnboardingHintView extends View {
    /**
     * Assigning this does not redraw; callers must invalidate after changing it.
     */
    public float progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OnboardingHintView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At progress 0.5 in a 200×300 view the radius is 50 px and the alpha 127, the cast
        // truncating 127.5.
        float radius = Math.min(getWidth(), getHeight()) / 2f * progress;
        paint.setAlpha((int) (255 * (1f - progress)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
