package zennotec.launcher.opus.ui.home;

import app.home.HomeGridItem;
import app.home.ItemType;
import app.launcher.picker.WidgetCleanupCallback;
import app.search.HomeActionHandler;

import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import icons.DimensionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fixed 4 × 6 home grid. The items list and the occupied table must describe the same rectangles;
 * addItem, removeItem, detachItem and moveItem keep them in step. Children are placed by their
 * ItemLayoutParams.
 */
public class HomeGridLayout extends ViewGroup {

    private static final int COLS = 4;
    private static final int ROWS = 6;
    // Its widget host releases the app widget ids of removed widgets.
    public WidgetCleanupCallback widgetCleanupCallback;
    public int cellWidth;
    public int cellHeight;
    // Icon size computed in onMeasure; Integer.MAX_VALUE before the first measure.
    public int iconSize = Integer.MAX_VALUE;

    /**
     * Indexed [row][col]. A true entry means some item covers that cell.
     */
    public final boolean[][] occupied = new boolean[ROWS][COLS];
    public final ArrayList<HomeGridItem> items = new ArrayList<>();

    // When true, onInterceptTouchEvent returns true so the grid consumes all touches.
    public boolean interceptTouches = false;
    public int rowGap; // runtime: computed in onMeasure from available height unless set by setRowGap
    private boolean rowGapOverridden = false;

    public HomeGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);
        // This 6 dp gap is replaced on the first measure.
        rowGap = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()));
    }

    public HomeGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        setClipToPadding(false);
        rowGap = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()));
    }

    @Override
    public final LayoutParams generateDefaultLayoutParams() {
        // Default placement is cell (0, 0) with a 1 × 1 span.
        return new ItemLayoutParams(0, 0, 1, 1);
    }

    @Override
    public final LayoutParams generateLayoutParams(LayoutParams p) {
        // The passed params are ignored, not converted.
        return new ItemLayoutParams(0, 0, 1, 1);
    }

    @Override
    public final boolean checkLayoutParams(LayoutParams p) {
        return p instanceof ItemLayoutParams;
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // Take the parent's height when it is taller than the measure spec.
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);
        // The parent's height only helps once the parent has been laid out; before that it reads
        // 0.
        if (getParent() instanceof View) {
            int parentHeight = ((View) getParent()).getHeight();
            if (parentHeight > heightSize) {
                heightSize = parentHeight;
            }
        }
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // If the grid received less than half the screen, floor it to 72%.
        if (heightSize < screenHeight / 2 && screenHeight > 0) {
            // A 2400 px screen gives 1728 px.
            heightSize = Math.round(screenHeight * 0.72f);
        }
        setMeasuredDimension(widthSize, heightSize);

        // A cell is a 54dp icon plus its label, shrunk when six rows with minimum gaps do not fit.
        int availH = Math.max(0, heightSize - getPaddingTop() - getPaddingBottom());
        DimensionHelper dims = DimensionHelper.getInstance(getContext());
        int normalizePx = dims.dpToPx(54f);
        int labelHeight = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics()));
        int cellH = normalizePx + labelHeight;
        int gapPx = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        // At density 2, a cell is 108 + 64 = 172 px and the minimum gap is 24 px. With availH 900,
        // maxCellH is (900 − 120) / 6 = 130, so cells shrink to 130 and the icon to 66.
        int maxCellH = (availH - gapPx * (ROWS - 1)) / ROWS;
        // If the height cannot even hold the minimum gaps, maxCellH is not positive and the
        // natural cell height is kept.
        if (maxCellH > 0 && cellH > maxCellH) {
            cellH = maxCellH;
        }
        iconSize = Math.max(1, cellH - labelHeight);

        // Height left over after the rows is spread over the row gaps, never below gapPx.
        int extra = Math.max(0, availH - cellH * ROWS);
        // With availH 1400 and cellH 172, extra is 368, so rowGap becomes 368 / 5 = 73.
        if (!rowGapOverridden) {
            rowGap = Math.max(gapPx, extra / Math.max(1, ROWS - 1));
        }

        // Integer division leaves any remainder pixels unused at the end of the row.
        cellWidth = (widthSize - getPaddingStart() - getPaddingEnd()) / COLS;
        cellHeight = cellH;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The icon size is pushed to each child before it is measured.
            dims.setIconSize(child, iconSize);
            ItemLayoutParams lp = (ItemLayoutParams) child.getLayoutParams();
            int w = cellWidth * lp.spanX;
            // A multi-row span includes the gaps it crosses: spanY 2 gives 2 × cellHeight +
            // rowGap.
            int h = cellHeight * lp.spanY + rowGap * (lp.spanY - 1);
            child.measure(
                    MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ItemLayoutParams lp = (ItemLayoutParams) child.getLayoutParams();
            int x = getPaddingStart() + lp.cellX * cellWidth;
            // The row pitch cellHeight + rowGap must match rowToY, rowAt and isPointInGrid.
            int y = getPaddingTop() + lp.cellY * (cellHeight + rowGap);
            child.layout(x, y,
                    x + cellWidth * lp.spanX,
                    y + cellHeight * lp.spanY + rowGap * (lp.spanY - 1));
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouches) return true;
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * When true every touch is intercepted so no individual icon can receive a tap
     * or long-press.
     */
    public void setInterceptTouches(boolean enabled) {
        interceptTouches = enabled;
    }

    public void setWidgetCleanupCallback(WidgetCleanupCallback callback) {
        widgetCleanupCallback = callback;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public int getRowGap() {
        return rowGap;
    }

    /** Override the vertical gap between rows (in pixels) and request a new layout. */
    public void setRowGap(int px) {
        rowGap = px;
        rowGapOverridden = true;
        requestLayout();
    }

    /**
     * Add an item to the grid.  If the item's requested region is not free, a free
     * position is assigned automatically and written back into the passed HomeGridItem:
     * the first free cell for single-cell items, the first free region for larger spans.
     *
     * @return true on success, false if the grid has no room.
     */
    public final boolean addItem(HomeGridItem item) {
        // Explicit placement: if the requested region is free use it as-is.
        if (!isRegionFree(item.cellX, item.cellY, item.cellSpanX, item.cellSpanY)) {
            // isRegionFree fails for regions off the grid as well, so out-of-range requests are
            // relocated too. The new position is written back into item.
            if (item.cellSpanX > 1 || item.cellSpanY > 1) {
                // findFreeSpot takes the first region that fits, scanning rows top to bottom and
                // columns left to right.
                int[] slot = findFreeSpot(item.cellSpanX, item.cellSpanY);
                if (slot == null) {
                    return false;
                }
                item.cellX = slot[0];
                item.cellY = slot[1];
            } else {
                // Requested cell is occupied — fall back to the first free one.
                int[] slot = findFirstFreeCell();
                if (slot == null) {
                    return false;
                }
                item.cellX = slot[0];
                item.cellY = slot[1];
            }
        }
        // Occupancy is marked from the item's final position. Regions that overlap existing items
        // are not merged.
        items.add(item);
        setOccupied(true, item.cellX, item.cellY, item.cellSpanX, item.cellSpanY);
        return true;
    }

    /**
     * Attach the actual View for {@code item} with pre-set ItemLayoutParams.
     * Call after addItem() has assigned the grid position.
     */
    public final void addItemView(HomeGridItem item, View v) {
        addView(v, new ItemLayoutParams(item.cellX, item.cellY, item.cellSpanX, item.cellSpanY));
        requestLayout();
    }

    /**
     * Remove an item (app icon, shortcut, or widget) from the data model and
     * its corresponding child view, freeing the grid cells and calling
     * AppWidgetHost.deleteAppWidgetId() for WIDGET items.
     */
    public final void removeItem(HomeGridItem item) {
        if (items.indexOf(item) < 0) {
            return;
        }
        // Views are matched by a tag equal to item.id. Only the last matching child is removed.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getTag() != null && child.getTag().equals(item.id)) {
                removeViewAt(i);
                break;
            }
        }
        items.remove(item);
        // This frees the cells recorded in the item, so they must still equal what was marked when
        // it was placed.
        setOccupied(false, item.cellX, item.cellY, item.cellSpanX, item.cellSpanY);
        if (item.type == ItemType.WIDGET) {
            int appWidgetId = item.widgetId;
            // An appWidgetId of 0 is treated as no widget id.
            if (appWidgetId != 0) {
                WidgetCleanupCallback callback = widgetCleanupCallback;
                if (callback != null) {
                    // The callback must be a HomeActionHandler, otherwise this cast throws
                    // ClassCastException.
                    AppWidgetHost host = ((HomeActionHandler) callback).fragment.appWidgetHost;
                    if (host != null) {
                        host.deleteAppWidgetId(appWidgetId);
                    }
                }
            }
        }
        requestLayout();
    }

    /**
     * Remove an item and its child view, freeing the cells at (col, row) instead of
     * the item's current position. The widget id is kept.
     */
    public final void detachItem(HomeGridItem item, int col, int row) {
        if (items.indexOf(item) < 0) {
            return;
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getTag() != null && child.getTag().equals(item.id)) {
                removeViewAt(i);
                break;
            }
        }
        items.remove(item);
        // The caller names the cells to free because the item's own cellX and cellY are not used
        // here.
        setOccupied(false, col, row, item.cellSpanX, item.cellSpanY);
        requestLayout();
    }

    public List<HomeGridItem> getItems() {
        // This read-only view still reflects later changes to items.
        return Collections.unmodifiableList(items);
    }

    /** Returns the child View that was created for this item, or null if not found. */
    public final View findViewFor(HomeGridItem item) {
        if (item == null) return null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() != null && child.getTag().equals(item.id)) {
                return child;
            }
        }
        return null;
    }

    // ── Coordinate helpers ──────────────────────────────────────────────────

    /** Pixel X of the left edge of column {@code col}. */
    public final float columnToX(int col) { return getPaddingStart() + col * cellWidth; }

    /** Pixel Y of the top edge of row {@code row}. */
    public final float rowToY(int row) { return getPaddingTop() + row * (cellHeight + rowGap); }

    /** Column index under pixel {@code x}, clamped to [0, COLS-1]. */
    public final int columnAt(float x) {
        // Before the first measure cellWidth is 0. The float division then gives an infinity or
        // NaN, which the int cast and clamp turn into 0 or COLS − 1.
        return Math.max(0, Math.min((int) ((x - getPaddingStart()) / cellWidth), COLS - 1));
    }

    /** Row index under pixel {@code y}, clamped to [0, ROWS-1]. */
    public final int rowAt(float y) {
        int step = cellHeight + rowGap;
        // Guards against division by zero before the first measure.
        if (step <= 0) return 0;
        return Math.max(0, Math.min((int) ((y - getPaddingTop()) / step), ROWS - 1));
    }

    /** True when the pixel coordinate falls inside the grid area (excluding padding). */
    public final boolean isPointInGrid(float rawX, float rawY) {
        int gridH = ROWS * cellHeight + (ROWS - 1) * rowGap;
        return rawX >= getPaddingStart() && rawX < getPaddingStart() + COLS * cellWidth
                && rawY >= getPaddingTop() && rawY < getPaddingTop() + gridH;
    }

    /** Return the {@link HomeGridItem} whose top-left cell is (col, row), or null. */
    public final HomeGridItem getItemAt(int col, int row) {
        // Matches only the top-left cell, so a point inside a larger span returns null here.
        for (HomeGridItem item : items) {
            if (item.cellX == col && item.cellY == row) {
                return item;
            }
        }
        return null;
    }

    /** Return the {@link HomeGridItem} whose cell rectangle covers (col, row), or null. */
    public final HomeGridItem getItemCovering(int col, int row) {
        for (HomeGridItem item : items) {
            if (col >= item.cellX && col < item.cellX + item.cellSpanX
                    && row >= item.cellY && row < item.cellY + item.cellSpanY) {
                return item;
            }
        }
        return null;
    }

    /** Move {@code item} to (newCol, newRow), updating the occupancy bitmap and LayoutParams. */
    public final void moveItem(HomeGridItem item, int newCol, int newRow) {
        // The target region is not checked. Clearing before setting keeps cells shared by the old
        // and new regions marked.
        setOccupied(false, item.cellX, item.cellY, item.cellSpanX, item.cellSpanY);
        item.cellX = newCol;
        item.cellY = newRow;
        setOccupied(true, newCol, newRow, item.cellSpanX, item.cellSpanY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() != null && child.getTag().equals(item.id)) {
                ItemLayoutParams lp = (ItemLayoutParams) child.getLayoutParams();
                lp.cellX = newCol;
                lp.cellY = newRow;
                break;
            }
        }
        requestLayout();
    }

    public final boolean isCellFree(int col, int row) {
        // Cells off the grid count as occupied, so no region hanging over an edge is ever free.
        if (col < 0 || col >= COLS || row < 0 || row >= ROWS) {
            return false;
        }
        return !occupied[row][col];
    }

    public final boolean isRegionFree(int col, int row, int spanX, int spanY) {
        // A span of 0 in either direction is always reported free.
        for (int r = 0; r < spanY; r++) {
            for (int c = 0; c < spanX; c++) {
                if (!isCellFree(col + c, row + r)) {
                    return false;
                }
            }
        }
        return true;
    }

    public final int[] findFirstFreeCell() {
        // Row-major scan: the top row is filled left to right first.
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                if (!occupied[r][c]) {
                    return new int[]{c, r};
                }
            }
        }
        return null;
    }

    public final int[] findFreeSpot(int spanX, int spanY) {
        // The loop bounds keep the region inside the grid. A span larger than the grid runs no
        // iterations and returns null.
        for (int r = 0; r <= ROWS - spanY; r++) {
            for (int c = 0; c <= COLS - spanX; c++) {
                if (isRegionFree(c, r, spanX, spanY)) {
                    return new int[]{c, r};
                }
            }
        }
        return null;
    }

    /** Find closest free cell to (targetCol, targetRow) for a span. */
    public final int[] findNearestFreeSpot(int targetCol, int targetRow, int spanX, int spanY) {
        int[] best = null;
        int bestDist = Integer.MAX_VALUE;
        for (int r = 0; r <= ROWS - spanY; r++) {
            for (int c = 0; c <= COLS - spanX; c++) {
                if (isRegionFree(c, r, spanX, spanY)) {
                    // Squared distance is used. Ties keep the first hit in row-major order because
                    // of the strict <.
                    int dist = (c - targetCol) * (c - targetCol) + (r - targetRow) * (r - targetRow);
                    if (dist < bestDist) {
                        bestDist = dist;
                        best = new int[]{c, r};
                    }
                }
            }
        }
        return best;
    }

    public final void setOccupied(boolean value, int col, int row, int spanX, int spanY) {
        for (int r = 0; r < spanY; r++) {
            for (int c = 0; c < spanX; c++) {
                int gr = row + r;
                int gc = col + c;
                // Cells outside the grid are skipped without error.
                if (gr >= 0 && gr < ROWS && gc >= 0 && gc < COLS) {
                    occupied[gr][gc] = value;
                }
            }
        }
    }
}
