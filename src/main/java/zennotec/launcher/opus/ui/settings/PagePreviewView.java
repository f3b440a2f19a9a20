/*
 * Draws a miniature 4-column by 6-row home grid: a faint background, dashed outlines for empty
 * cells, and filled rounded rectangles for the items given to setItems, with widgets marked by a
 * "W". initPaints sets the paint colors once from ThemeManager during construction. Each setItems
 * call invalidates the view so that onDraw repaints with the new list.
 */
package zennotec.launcher.opus.ui.settings;

import app.theme.ThemeManager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.home.ItemType;
import app.home.HomeGridItem;

public class PagePreviewView extends View {
    public final Paint gridPaint;
    public final Paint fillPaint;
    public final Paint accentPaint;
    public final Paint emptyPaint;
    public final Paint labelPaint;
    public final RectF cellRect;
    /**
     * Starts as an empty list, and setItems substitutes an empty list for null. onDraw casts each
     * element to HomeGridItem.
     */
    public List items;

    /**
     * Both constructors create the same paints and call initPaints last, because it configures
     * those paints.
     */
    public PagePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.items = Collections.emptyList();
        this.gridPaint = new Paint(1);
        this.fillPaint = new Paint(1);
        this.accentPaint = new Paint(1);
        this.emptyPaint = new Paint(1);
        this.labelPaint = new Paint(1);
        this.cellRect = new RectF();
        initPaints();
    }

    public PagePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.items = Collections.emptyList();
        this.gridPaint = new Paint(1);
        this.fillPaint = new Paint(1);
        this.accentPaint = new Paint(1);
        this.emptyPaint = new Paint(1);
        this.labelPaint = new Paint(1);
        this.cellRect = new RectF();
        initPaints();
    }

    /**
     * Colors are read from the theme at the time of the call, so a later theme change shows only
     * after initPaints runs again. The local withAlpha scales the existing alpha: an opaque
     * background at 0.04 gives alpha 10.
     */
    public final void initPaints() {
        Paint.Style style = Paint.Style.STROKE;
        this.gridPaint.setStyle(style);
        this.gridPaint.setStrokeWidth(1.0f * getResources().getDisplayMetrics().density);
        float f = 2.5f * getResources().getDisplayMetrics().density;
        // Dash and gap are each 2.5dp, which is 5px at density 2.
        this.gridPaint.setPathEffect(new DashPathEffect(new float[]{f, f}, 0.0f));
        
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.accentPaint.setStyle(Paint.Style.FILL);
        this.emptyPaint.setStyle(Paint.Style.FILL);
        this.labelPaint.setStyle(Paint.Style.FILL);
        this.labelPaint.setTextAlign(Paint.Align.CENTER);
        
        ThemeManager themeManager = ThemeManager.getInstance(getContext());
        int backgroundColor = themeManager.getBackgroundColor();
        this.emptyPaint.setColor(withAlpha(backgroundColor, 0.04f));
        this.gridPaint.setColor(withAlpha(themeManager.getBodyTextColor(), 0.06f));
        this.fillPaint.setColor(withAlpha(backgroundColor, 0.35f));
        this.accentPaint.setColor(withAlpha(backgroundColor, 0.2f));
        this.labelPaint.setColor(themeManager.getDimTextColor());
        // The size uses scaledDensity, so the 8sp text follows the user's font scale.
        this.labelPaint.setTextSize(8.0f * getResources().getDisplayMetrics().scaledDensity);
        
        invalidate();
    }

    public void setItems(List<HomeGridItem> items) {
        this.items = items == null ? Collections.emptyList() : items;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Cells are width/4 by height/6. A 200 by 300 px view gives 50px cells, a 4px inset and a
        // 7.5px corner radius.
        float width = getWidth();
        float height = getHeight();
        float cellWidth = width / 4.0f;
        float cellHeight = height / 6.0f;
        float inset = 0.08f * cellWidth;
        float radius = 0.15f * cellWidth;
        canvas.drawRect(0.0f, 0.0f, width, height, this.emptyPaint);
        // Cells covered by items spanning more than one cell
        boolean[][] covered = new boolean[4][6];
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            HomeGridItem item = (HomeGridItem) it.next();
            // Only multi-cell items with a non-negative origin mark cells, clipped at column 4 and
            // row 6. The origin cell is marked too, so no outline is drawn under any part of such
            // an item.
            if ((item.cellSpanX > 1 || item.cellSpanY > 1) && item.cellX >= 0 && item.cellY >= 0) {
                for (int row = item.cellY; row < item.cellY + item.cellSpanY && row < 6; row++) {
                    for (int column = item.cellX; column < item.cellX + item.cellSpanX && column < 4; column++) {
                        covered[column][row] = true;
                    }
                }
            }
        }
        // A dashed outline is drawn only for a cell that is not covered and has no item anchored
        // at it.
        for (int column = 0; column < 4; column++) {
            for (int row = 0; row < 6; row++) {
                if (!covered[column][row]) {
                    HomeGridItem found = null;
                    Iterator it2 = this.items.iterator();
                    while (it2.hasNext()) {
                        HomeGridItem candidate = (HomeGridItem) it2.next();
                        if (candidate.cellX == column && candidate.cellY == row) {
                            found = candidate;
                            break;
                        }
                    }
                    if (found == null) {
                        this.cellRect.set((column * cellWidth) + inset, (row * cellHeight) + inset, ((column + 1) * cellWidth) - inset, ((row + 1) * cellHeight) - inset);
                        canvas.drawRoundRect(this.cellRect, radius, radius, this.gridPaint);
                    }
                }
            }
        }
        Iterator it3 = this.items.iterator();
        while (it3.hasNext()) {
            HomeGridItem item = (HomeGridItem) it3.next();
            int cellX = item.cellX;
            int cellY = item.cellY;
            // Spans below 1 are treated as 1, so zero-span items still fill one cell.
            int spanX = Math.max(1, item.cellSpanX);
            int spanY = Math.max(1, item.cellSpanY);
            // Items anchored outside the grid are skipped. Items that start inside but overrun it
            // are clipped to the view edge minus the inset.
            if (cellX >= 0 && cellY >= 0 && cellX < 4 && cellY < 6) {
                this.cellRect.set((cellX * cellWidth) + inset, (cellY * cellHeight) + inset,
                        Math.min((cellX + spanX) * cellWidth - inset, width - inset),
                        Math.min((cellY + spanY) * cellHeight - inset, height - inset));
                ItemType itemType = item.type;
                // WIDGET and ORBIT items use the lighter accent fill and a centred W.
                boolean isWidget = itemType == ItemType.WIDGET || itemType == ItemType.ORBIT;
                canvas.drawRoundRect(this.cellRect, radius, radius, isWidget ? this.accentPaint : this.fillPaint);
                if (isWidget) {
                    float centerX = this.cellRect.centerX();
                    float centerY = this.cellRect.centerY();
                    Paint paint = this.labelPaint;
                    float descent = paint.descent();
                    // The baseline is centerY minus half of (ascent + descent). With ascent -8 and
                    // descent 2 it sits 3px below the center, which centers the glyph vertically.
                    canvas.drawText("W", centerX, centerY - ((paint.ascent() + descent) / 2.0f), paint);
                }
            }
        }
    }

    /**
     * Scales the color's existing alpha instead of replacing it: alpha 200 with a factor of 0.5
     * gives 100.
     */
    public static int withAlpha(int color, float alpha) {
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }
}
