package zennotec.launcher.opus.ui.home;

import android.view.ViewGroup;

/** Where a child of HomeGridLayout sits: its top-left cell and how many cells it spans. */
public final class ItemLayoutParams extends ViewGroup.LayoutParams {
    public int cellX;
    public int cellY;
    public int spanX;
    public int spanY;

    public ItemLayoutParams(int cellX, int cellY, int spanX, int spanY) {
        super(WRAP_CONTENT, WRAP_CONTENT);
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
    }
}
