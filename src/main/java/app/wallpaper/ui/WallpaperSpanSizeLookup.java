package app.wallpaper.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import zennotec.launcher.opus.WallpaperActivity;

public final class WallpaperSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final WallpaperActivity activity;
    public WallpaperSpanSizeLookup(WallpaperActivity activity) {
        this.activity = activity;
    }
    // Wallpaper cards take one column, headers and the loader span the full row
    @Override
    public final int getSpanSize(int position) {
        // Any type other than 0 gets span 2, which fills the row only when the grid has two
        // columns.
        return activity.gridAdapter.getItemViewType(position) == 0 ? 1 : 2;
    }
}
