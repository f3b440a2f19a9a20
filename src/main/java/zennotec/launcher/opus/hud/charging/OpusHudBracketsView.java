/*
 * Draws four thin L-shaped corner brackets that frame the view, each with arms cornerLength long,
 * in one stroke paint. setEntryProgress moves the brackets: at 1 they rest a margin inside the
 * edges, and lower values push them outward by up to entryTravel. topOffset and bottomOffset keep
 * the top and bottom brackets clear of content along those edges. The stroke color starts as the
 * theme background color and can be replaced through setAccentColor.
 */
package zennotec.launcher.opus.hud.charging;

import app.theme.ThemeManager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class OpusHudBracketsView extends View {
    /**
     * cornerLength, margin and entryTravel are fixed in the constructor as 22, 30 and 25 dp,
     * converted to pixels with the screen density.
     */
    public final float cornerLength;
    public final float entryTravel;
    public final Paint strokePaint;
    public float entryProgress;
    public final float margin;
    public int topOffset;
    public int bottomOffset;

    public OpusHudBracketsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded-cap lines.
        this.strokePaint = new Paint(1);
        // entryProgress starts at 1, so a view that is never animated draws its brackets in the
        // resting position.
        this.entryProgress = 1f;
        this.topOffset = 0;
        this.bottomOffset = 0;
        
        float density = context.getResources().getDisplayMetrics().density;
        this.cornerLength = 22f * density;
        this.margin = 30f * density;
        this.entryTravel = 25f * density;
        
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(1.6f * density);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setColor(ThemeManager.getInstance(context).getBackgroundColor());
    }

    /**
     * Each call invalidates, so driving this from an animator redraws every frame; values outside
     * 0 to 1 are not clamped and move the brackets further out or inward.
     */
    public void setEntryProgress(float progress) {
        this.entryProgress = progress;
        invalidate();
    }

    public void setAccentColor(int color) {
        this.strokePaint.setColor(color);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The shift equals the missing part of the entry animation: at density 2, entryTravel is
        // 50 px, so progress 0.5 moves each bracket 25 px outward.
        float progress = (1f - this.entryProgress) * this.entryTravel;
        
        // Brackets slide outward from their resting place while the entry animation runs;
        // the top and bottom edges keep clear of the given offsets.
        float left = this.margin - progress;
        // A top offset only counts when it is larger than the margin: with a 60 px margin and a
        // 100 px offset, the top edge rests at 100 px, or 75 px at progress 0.5.
        float top = Math.max(this.margin, (float)this.topOffset) - progress;
        float right = (float)this.getWidth() - this.margin + progress;
        float bottom = (float)this.getHeight() - Math.max(this.margin, (float)this.bottomOffset) + progress;

        // ── Top-left ──
        canvas.drawLine(left, top + this.cornerLength, left, top, this.strokePaint);
        canvas.drawLine(left, top, left + this.cornerLength, top, this.strokePaint);

        // ── Top-right ──
        canvas.drawLine(right - this.cornerLength, top, right, top, this.strokePaint);
        canvas.drawLine(right, top, right, top + this.cornerLength, this.strokePaint);

        // ── Bottom-left ──
        canvas.drawLine(left, bottom - this.cornerLength, left, bottom, this.strokePaint);
        canvas.drawLine(left, bottom, left + this.cornerLength, bottom, this.strokePaint);

        // ── Bottom-right ──
        canvas.drawLine(right - this.cornerLength, bottom, right, bottom, this.strokePaint);
        canvas.drawLine(right, bottom - this.cornerLength, right, bottom, this.strokePaint);
    }
}
