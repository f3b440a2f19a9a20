/*
 * Draws a downward-pointing triangle that spans the view's full height, with a fixed-width base
 * centred along the top edge. One paint fills it and another outlines only its two slanted sides;
 * setBgColor and setStrokeColor change those colours and redraw the view.
 */
package zennotec.launcher.opus.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class VolumeArrowView extends View {
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Path arrowPath = new Path();

    public VolumeArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // The outline is 1dp thick, so at density 3 it is 3 pixels wide.
        strokePaint.setStrokeWidth(1f * density);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float density = getResources().getDisplayMetrics().density;

        // The base is 12dp wide whatever the view width. At density 2 it runs from cx - 12 to cx +
        // 12 pixels, so a view narrower than 24px clips the top corners.
        float halfBase = 6f * density;
        float cx = w / 2f;

        arrowPath.reset();
        arrowPath.moveTo(cx - halfBase, 0);
        arrowPath.lineTo(cx + halfBase, 0);
        arrowPath.lineTo(cx, h);
        arrowPath.close();
        canvas.drawPath(arrowPath, fillPaint);

        // Outline only the two slanted edges, leaving the top edge open
        Path strokePath = new Path();
        strokePath.moveTo(cx - halfBase, 0);
        strokePath.lineTo(cx, h);
        strokePath.lineTo(cx + halfBase, 0);
        canvas.drawPath(strokePath, strokePaint);
    }

    public void setBgColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }
}
