/*
 * Draws four L-shaped corner brackets just inside the view's bounds, each arm 10dp long and inset
 * 3dp, in accentColor with bracketAlpha laid over it. The two setters store a value and repaint,
 * and onDraw applies both to the single shared paint on every draw.
 */
package zennotec.launcher.opus.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HudBracketView extends View {
    public final Paint bracketPaint;
    /**
     * Defaults to 0, so until setAccentColor is called the brackets are black at bracketAlpha.
     */
    public int accentColor;
    /**
     * Alpha out of 255; 128 is about half opacity.
     */
    public int bracketAlpha = 128;

    public HudBracketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bracketPaint = createBracketPaint();
    }

    public HudBracketView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.bracketPaint = createBracketPaint();
    }

    public final Paint createBracketPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // A square cap extends each line end by half the stroke width, so the two arms meet at the
        // corner without a notch.
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(1.5f * getContext().getResources().getDisplayMetrics().density);
        return paint;
    }

    public void setAccentColor(int color) {
        this.accentColor = color;
        invalidate();
    }

    public void setBracketAlpha(int alpha) {
        this.bracketAlpha = alpha;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bracketPaint.setColor(accentColor);
        // setAlpha must come after setColor, since setColor replaces the alpha with the color's
        // own.
        bracketPaint.setAlpha(bracketAlpha);

        float density = getContext().getResources().getDisplayMetrics().density;
        float inset = 3f * density;
        float len = 10f * density;
        float w = getWidth();
        float h = getHeight();

        // Top-left
        canvas.drawLine(inset, inset + len, inset, inset, bracketPaint);
        canvas.drawLine(inset, inset, inset + len, inset, bracketPaint);
        // Top-right
        canvas.drawLine(w - inset - len, inset, w - inset, inset, bracketPaint);
        canvas.drawLine(w - inset, inset, w - inset, inset + len, bracketPaint);
        // Bottom-left
        canvas.drawLine(inset, h - inset - len, inset, h - inset, bracketPaint);
        canvas.drawLine(inset, h - inset, inset + len, h - inset, bracketPaint);
        // Bottom-right
        canvas.drawLine(w - inset, h - inset - len, w - inset, h - inset, bracketPaint);
        canvas.drawLine(w - inset - len, h - inset, w - inset, h - inset, bracketPaint);
    }
}
