package app.ring;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

// A view that draws corner frame markers around a target rect.
public final class CornerFrameView extends View {
    public int A;           // color
    public float B = 0f;    // animation progress (0→1)
    public float C = 0f;    // exit animation progress
    public final Paint D;
    public float x;          // corner length
    public float y;          // stroke width
    public float z;          // offset out

    public CornerFrameView(Context context) {
        super(context);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.D = new Paint(1);
        this.D.setStyle(Paint.Style.STROKE);
        // Square caps extend each line by half the stroke width, so the two strokes at a corner
        // meet without a notch.
        this.D.setStrokeCap(Paint.Cap.SQUARE);
    }

    public Rect w;

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        float f = this.B;
        // Nothing is drawn until B is positive and a target rect w has been set.
        if (f <= 0.0f || this.w == null) {
            return;
        }

        // Alpha = fade‑in * fade‑out
        int i = (int) ((1.0f - this.C) * (255.0f * f));
        if (i <= 0) {
            return;
        }

        this.D.setColor(this.A);
        this.D.setStrokeWidth(this.y);
        this.D.setAlpha(i);

        // Corner length shrinks during exit animation
        float f2 = this.x * (1.0f - (0.6f * this.C));

        // Offset shrinks during exit animation
        float f3 = (1.0f - this.C) * this.z;

        // The corners sit z outside w and close in onto w's edges as C reaches 1.
        float f4 = this.w.left - f3;
        float f5 = this.w.top - f3;
        float f6 = this.w.right + f3;
        float f7 = this.w.bottom + f3;

        // Top‑left corner
        canvas.drawLine(f4, f5, f4 + f2, f5, this.D);
        canvas.drawLine(f4, f5, f4, f5 + f2, this.D);

        // Top‑right corner
        canvas.drawLine(f6, f5, f6 - f2, f5, this.D);
        canvas.drawLine(f6, f5, f6, f5 + f2, this.D);

        // Bottom‑left corner
        canvas.drawLine(f4, f7, f4 + f2, f7, this.D);
        canvas.drawLine(f4, f7, f4, f7 - f2, this.D);

        // Bottom‑right corner
        canvas.drawLine(f6, f7, f6 - f2, f7, this.D);
        canvas.drawLine(f6, f7, f6, f7 - f2, this.D);
    }
}
