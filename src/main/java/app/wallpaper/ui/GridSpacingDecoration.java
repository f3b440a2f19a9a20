/*
 * Sets per-item offsets for a two-column grid in a RecyclerView. Only items with view type 0 get
 * offsets. An item's grid index is its adapter position minus the value of
 * activity.hasSavedWallpapers(). The index decides the column and whether the item is below the
 * first row.
 */
package app.wallpaper.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.opus.WallpaperActivity;

/**
 * Item decoration for the two-column wallpaper grid.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

  public final int spanSpacing;
  public final int topSpacing;
  public final int edgeSpacing;
  public final WallpaperActivity activity;

  public GridSpacingDecoration(WallpaperActivity activity, int spanSpacing, int topSpacing, int edgeSpacing) {
    this.activity = activity;
    this.spanSpacing = spanSpacing;
    this.topSpacing = topSpacing;
    this.edgeSpacing = edgeSpacing;
  }

  @Override
  public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    // Positions of -1 and calls made before the adapter exists leave the offsets at zero.
    if (position == -1 || activity.gridAdapter == null) {
      return;
    }

    int itemViewType = activity.gridAdapter.getItemViewType(position);
    if (itemViewType != 0) {
      return;
    }

    // Items before the grid's start give a negative index and get no offsets.
    int gridIndex = position - activity.hasSavedWallpapers();
    if (gridIndex < 0) {
      return;
    }

    int column = gridIndex % 2;

    // Calculate horizontal spacing
    int totalSpacing = spanSpacing + (2 * edgeSpacing);
    // With span s and edge e, column 0 gets left e and right s/2, and column 1 gets left s/2 and
    // right e. For s=10 and e=8: total is 26, so column 0 gets (8, 5) and column 1 gets (5, 8).
    // That makes a 10px gap between the columns and 8px at each edge.
    outRect.left = edgeSpacing + (column * spanSpacing) - (column * totalSpacing / 2);
    outRect.right = ((column + 1) * totalSpacing / 2) - edgeSpacing - (column * spanSpacing);

    // Top spacing for rows after the first
    if (gridIndex >= 2) {
      outRect.top = topSpacing;
    }
  }
}
