package app.wallpaper.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.opus.WallpaperActivity;

/**
 * Kind 1: infinite scroll of the wallpaper grid. Scrolling down to within the last few items asks
 * for the next catalogue page (WallpaperTask's load-more step, which drops the request while one is
 * running or when no page is left).
 */
public final class GridScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final WallpaperActivity activity;

    public GridScrollListener(int kind, WallpaperActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (dy <= 0 || !(manager instanceof LinearLayoutManager)) return;
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (last >= manager.getItemCount() - 4) {
            recyclerView.post(new WallpaperTask(activity, 5));
        }
    }
}
