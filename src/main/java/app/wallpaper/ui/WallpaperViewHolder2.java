/*
 * Holds the views of one wallpaper item for WallpaperPreviewActivity. The root view is cast to
 * FrameLayout, so it must be one. Three children are looked up once by resource id, so code that
 * binds the item reads fields instead of searching again.
 */
package app.wallpaper.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.opus.WallpaperPreviewActivity;

import itemtouch.ItemView;

public final class WallpaperViewHolder2 extends ItemView {
    public final WallpaperPreviewActivity activity;
    public final FrameLayout container;
    public final FrameLayout thumbnail;
    public final ImageView preview;
    public final TextView label;

    public WallpaperViewHolder2(WallpaperPreviewActivity wallpaperPreviewActivity, View view) {
        super(view);
        this.activity = wallpaperPreviewActivity;
        this.container = (FrameLayout)view;
        this.thumbnail = view.findViewById(2131364278);
        this.preview = view.findViewById(2131362705);
        this.label = view.findViewById(2131364004);
    }
}
