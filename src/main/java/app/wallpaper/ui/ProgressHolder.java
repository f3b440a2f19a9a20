/*
 * Holder for one list item that keeps the owning WallpaperActivity and the item's progress bar,
 * which is looked up by resource id at construction; boundPosition starts at -1 until a position
 * is stored.
 */
package app.wallpaper.ui;

import android.view.View;
import android.widget.ProgressBar;

import zennotec.launcher.opus.WallpaperActivity;

import itemtouch.ItemView;

public final class ProgressHolder extends ItemView {
    public final WallpaperActivity activity;
    public int boundPosition;
    public final ProgressBar progressBar;

    public ProgressHolder(WallpaperActivity activity, View itemView) {
        super(itemView);
        this.boundPosition = -1;
        this.activity = activity;
        this.progressBar = (ProgressBar) itemView.findViewById(2131363080);
    }
}
