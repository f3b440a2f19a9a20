/*
 * Holds one list row of the wallpaper preview screen, looking up its thumbnail container, image,
 * overlay and title views once when the row is created so later binding can reuse them.
 */
package app.wallpaper.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.WallpaperVideoPreviewActivity;
import itemtouch.ItemView;

public final class PreviewViewHolder extends ItemView {

    public final WallpaperVideoPreviewActivity activity;
    public final View itemView;
    public final FrameLayout container;
    public final ImageView thumbnail;
    public final View overlay;
    public final TextView title;

    public PreviewViewHolder(WallpaperVideoPreviewActivity wallpaperVideoPreviewActivity, View itemView) {
        // The row view goes to the ItemView base first, since Java requires the super call before
        // any field is set.
        super(itemView);
        this.activity = wallpaperVideoPreviewActivity;
        this.itemView = itemView;
        container = itemView.findViewById(R.id.filter_thumb_container);
        thumbnail = itemView.findViewById(R.id.filter_thumb);
        overlay = itemView.findViewById(R.id.filter_overlay);
        title = itemView.findViewById(R.id.filter_title);
    }
}
