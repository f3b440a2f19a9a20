/*
 * Looks up every view of a wallpaper card once, for both card layouts. The fields come in two
 * groups: one found through named resource ids, one through numeric ids. findViewById returns null
 * for an id that is missing from the inflated layout, so with either layout, fields whose ids that
 * layout does not contain are null. Code using the holder must therefore check the fields it
 * reads. position and boundPosition both start at -1, before any binding.
 */
package app.wallpaper.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.WallpaperActivity;

import itemtouch.ItemView;

/**
 * ViewHolder for wallpaper cards: the saved-row card and the grid card. The views are looked up
 * once here so binding does not repeat findViewById.
 */
public final class WallpaperCardHolder extends ItemView {

  public final WallpaperActivity activity;
  public final LinearLayout container;
  public final FrameLayout imageFrame;
  public final ImageView iconView;
  public final ImageView checkView;
  public final TextView titleView;
  public final TextView subtitleView;
  public final TextView detailView;

  /**
   * Starts at -1, meaning no position assigned yet.
   */
  public int position = -1;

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
    this.activity = activity;
    container = itemView.findViewById(R.id.cardContainer);
    imageFrame = itemView.findViewById(R.id.imageFrame);
    iconView = itemView.findViewById(R.id.wallpaperIcon);
    checkView = itemView.findViewById(R.id.checkIcon);
    titleView = itemView.findViewById(R.id.wallpaperTitle);
    subtitleView = itemView.findViewById(R.id.wallpaperSubtitle);
    detailView = itemView.findViewById(R.id.wallpaperDetail);
    // Set to -1 before any binding, the same as position.
    this.boundPosition = -1;
    // Views looked up by numeric id. A missing id gives null, and the casts let null through
    // without error.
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
