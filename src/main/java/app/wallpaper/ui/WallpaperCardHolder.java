package app.wallpaper.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.WallpaperActivity;

/**
 * ViewHolder for wallpaper cards.
 */
public final class WallpaperCardHolder extends C1.n0_2 {

  public final WallpaperActivity activity;
  public final LinearLayout container;
  public final FrameLayout imageFrame;
  public final ImageView iconView;
  public final ImageView checkView;
  public final TextView titleView;
  public final TextView subtitleView;
  public final TextView detailView;

  /**
   * Starts at -1, RecyclerView's NO_POSITION value, until a position is assigned.
   */
  public int position = -1;

  public WallpaperCardHolder(WallpaperActivity activity, View itemView) {
    super(itemView);
    this.activity = activity;
    // Views are looked up once per holder and reused on every bind. An id missing from the card
    // layout leaves its field null.
    container = itemView.findViewById(R.id.cardContainer);
    imageFrame = itemView.findViewById(R.id.imageFrame);
    iconView = itemView.findViewById(R.id.wallpaperIcon);
    checkView = itemView.findViewById(R.id.checkIcon);
    titleView = itemView.findViewById(R.id.wallpaperTitle);
    subtitleView = itemView.findViewById(R.id.wallpaperSubtitle);
    detailView = itemView.findViewById(R.id.wallpaperDetail);
  }
}
