package app.wallpaper.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.opus.WallpaperActivity;

import itemtouch.ItemView;

/**
 * Recycler view holder for one wallpaper card. The views are looked up once here so binding does
 * not repeat findViewById.
 */
public final class WallpaperCardHolder extends ItemView {
    public final WallpaperActivity activity;
    public int boundPosition;
    public final LinearLayout rootLayout;
    public final FrameLayout thumbFrame;
    public final ImageView thumbnail;
    public final ImageView overlayImage;
    public final View selectionView;
    public final TextView labelText;
    public final TextView sublabelText;
    public final TextView extraText;
    public final TextView badgeText;

    public WallpaperCardHolder(WallpaperActivity activity, View itemView) {
        super(itemView);
        // -1 means the holder is not yet bound to a position.
        this.boundPosition = -1;
        this.activity = activity;
        // findViewById returns null if the inflated layout lacks an id, so these fields may be
        // null for other layouts.
        this.rootLayout = (LinearLayout) itemView.findViewById(2131362080);
        this.thumbFrame = (FrameLayout) itemView.findViewById(2131364317);
        this.thumbnail = (ImageView) itemView.findViewById(2131362708);
        this.overlayImage = (ImageView) itemView.findViewById(2131362700);
        this.selectionView = itemView.findViewById(2131362373);
        this.labelText = (TextView) itemView.findViewById(2131364008);
        this.sublabelText = (TextView) itemView.findViewById(2131364006);
        this.extraText = (TextView) itemView.findViewById(2131364007);
        this.badgeText = (TextView) itemView.findViewById(2131364009);
    }
}
