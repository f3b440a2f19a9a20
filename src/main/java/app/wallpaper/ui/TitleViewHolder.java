/*
 * Caches the section-title TextView of a list row, so binding can set the title without looking it
 * up again.
 */
package app.wallpaper.ui;

import android.view.View;
import android.widget.TextView;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.WallpaperActivity;

/**
 * ViewHolder for section titles.
 */
public final class TitleViewHolder extends itemtouch.ItemView {

  public final TextView titleView;
  public final WallpaperActivity activity;

  public TitleViewHolder(WallpaperActivity activity, View itemView) {
    super(itemView);
    this.activity = activity;
    titleView = itemView.findViewById(R.id.sectionTitle);
  }
}
