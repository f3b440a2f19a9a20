/*
 * Draws faint separator lines between the visible rows of a RecyclerView. Each line starts 60dp
 * from the left edge and runs to the full width.
 */
package app.settings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

public final class PageDividerDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint;

    public PageDividerDecoration(Paint paint) {
        this.paint = paint;
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        float f = recyclerView.getResources().getDisplayMetrics().density;
        // An alpha of 10 out of 255, about 4%, gives a barely visible white line.
        int argb = Color.argb(10, 255, 255, 255);
        Paint paint = this.paint;
        paint.setColor(argb);
        paint.setStrokeWidth(1.0f * f);
        float f2 = 60.0f * f;
        int childCount = recyclerView.getChildCount();
        // The loop stops one short of the child count, so no line is drawn below the last visible
        // row.
        for (int i = 0; i < childCount - 1; i++) {
            // Moving up by half the stroke keeps the line inside the row's bottom edge. For
            // example, at density 2 the stroke is 2px and the line is centred 1px above the
            // bottom.
            float bottom = recyclerView.getChildAt(i).getBottom() - (paint.getStrokeWidth() * 0.5f);
            canvas.drawLine(f2, bottom, recyclerView.getWidth(), bottom, paint);
        }
    }
}
