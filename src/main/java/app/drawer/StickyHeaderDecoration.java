/*
 * Draws a copy of the nearest section header over the top of the RecyclerView, so the current
 * letter stays visible while scrolling. On each frame onDrawOver finds the first visible item and
 * walks back through the adapter's drawer items to its header. It binds a privately held header
 * holder only when that position changes, and lays it out again through layoutHeader when the list
 * width or left padding changes. The next header pushes the pinned one upward, and a blurred
 * background is given the header's on-screen position before drawing.
 */
package app.drawer;

import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import itemtouch.ItemView;

import app.theme.BlurDrawable;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Draws the header of the section at the top of the list pinned above the items,
 * pushed up by the next header as it scrolls in.
 */
public final class StickyHeaderDecoration extends ItemDecoration {
    /**
     * Reads adapter.items directly, which only the drawer-mode constructor fills.
     */
    public final DrawerAdapter adapter;
    /**
     * One holder, created on first use and reused on every frame; it is never added to the
     * RecyclerView.
     */
    public ItemView header;
    /**
     * Adapter position last bound into header; -1 forces a bind on the first draw.
     */
    public int headerPosition = -1;

    // Reusable location buffer — avoids allocating a new int[2] every frame
    public final int[] location = new int[2];
    /**
     * Width and left padding from the last layout that ran; a change in either triggers a new
     * layout.
     */
    public int lastWidth = -1;
    public int lastPaddingLeft = -1;

    public StickyHeaderDecoration(DrawerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        if (parent.getChildCount() == 0) return;

        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        
        // Pick the top-most visible item
        View topChild = null;
        if (lm instanceof GridLayoutManager) {
            int pos = ((GridLayoutManager) lm).findFirstVisibleItemPosition();
            if (pos != RecyclerView.NO_POSITION) {
                topChild = lm.findViewByPosition(pos);
            }
        } else {
            topChild = parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
        }
        if (topChild == null) return;

        int topPos = parent.getChildAdapterPosition(topChild);
        if (topPos == RecyclerView.NO_POSITION) return;

        // Find the header above the top item; grid sections end the search
        int headerPos = -1;
        // Walks up from the top item; reaching a recent or frequent grid first means the top item
        // has no lettered section above it, so nothing is pinned. For items [grid, header A, app,
        // app] with topPos 3 this finds 1.
        for (int i = topPos; i >= 0; i--) {
            int t = adapter.items.get(i).type;
            if (t == DrawerAdapter.TYPE_HEADER) {
                headerPos = i;
                break;
            }
            if (t == DrawerAdapter.TYPE_GRID || t == DrawerAdapter.TYPE_GRID_SECTION) {
                break;
            }
        }
        if (headerPos < 0) return;

        // Lazy init pooled header
        if (header == null) {
            // Created through the adapter so it gets the same layout as a real header row.
            header = adapter.createViewHolder(parent, DrawerAdapter.TYPE_HEADER);
        }

        // Layout header only when something actually changed
        int currentWidth = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();

        // Rebinding only when the position changes avoids restyling on every frame; the layout
        // follows the bind so the new content is measured.
        if (headerPosition != headerPos) {
            adapter.bindViewHolder(header, headerPos);
            headerPosition = headerPos;
            layoutHeader(parent, header.itemView);
        } else if (lastWidth != currentWidth
                || lastPaddingLeft != parent.getPaddingLeft()) {
            layoutHeader(parent, header.itemView);
        }

        // Draw header
        View headerView = header.itemView;
        if (headerView == null) return;

        // Look for the next header below the sticky one
        int nextHeaderPos = -1;
        ArrayList<DrawerModel> items = adapter.items;
        for (int i = headerPos + 1; i < items.size(); i++) {
            if (items.get(i).type == DrawerAdapter.TYPE_HEADER) {
                nextHeaderPos = i;
                break;
            }
        }

        int translateY = 0;
        if (nextHeaderPos != -1) {
            View next = null;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (parent.getChildAdapterPosition(child) == nextHeaderPos) {
                    next = child;
                    break;
                }
            }

            if (next != null) {
                int nextTop = next.getTop();
                int height = headerView.getHeight();
                // Once the next header's top moves into the pinned header's height, the pinned
                // header slides up by the overlap: with the next top at 30 and a 48px header,
                // translateY is -18.
                if (nextTop < height) {
                    translateY = nextTop - height;
                }
            }
        }

        // Update glass origin before drawing
        Drawable bg = headerView.getBackground();
        if (bg instanceof BlurDrawable) {
            int x, y;
            // The blur origin is the list's screen location plus the left padding and the slide
            // offset; the drawable is reset and invalidated only when that origin or the
            // fixed-origin flag changes.
            parent.getLocationOnScreen(location);
            x = location[0] + parent.getPaddingLeft();
            y = location[1] + translateY;
            BlurDrawable b = (BlurDrawable) bg;
            if (!b.useFixedOrigin || b.fixedX != x || b.fixedY != y) {
                b.useFixedOrigin = true;
                b.fixedX = x;
                b.fixedY = y;
                b.detachFromView((View) b.viewRef.get());
                b.invalidateSelf();
            }
        }

        // The canvas is moved to the list's left padding and the slide offset, then restored so
        // later drawing is not shifted.
        c.save();
        int tx = parent.getPaddingLeft();
        int ty = translateY;
        c.translate(tx, ty);
        headerView.draw(c);
        c.restore();
    }

    public void layoutHeader(RecyclerView parent, View v) {
        int width = parent.getMeasuredWidth()
            - parent.getPaddingLeft() - parent.getPaddingRight();
        // A zero or negative width returns before lastWidth is updated, so a later frame lays the
        // header out once the width changes.
        if (width <= 0) return;
        lastWidth = width;
        lastPaddingLeft = parent.getPaddingLeft();
        int wSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // A fixed positive height in the layout params is measured exactly; otherwise the header
        // takes the height of its content.
        if (v.getLayoutParams() != null && v.getLayoutParams().height > 0) {
            hSpec = View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().height, View.MeasureSpec.EXACTLY);
        }

        v.measure(wSpec, hSpec);
        // The header is laid out at the origin; onDrawOver places it with the canvas translation.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }
}
