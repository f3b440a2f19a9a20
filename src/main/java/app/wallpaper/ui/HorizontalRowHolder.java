/*
 * Holds one row of the wallpaper list: a header, a separator and a nested horizontal RecyclerView.
 * Every holder attaches the same activity.rowAdapter to its own list, and adds a SpacingDecoration
 * built from 10dp.
 */
package app.wallpaper.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.ui2.SpacingDecoration;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.WallpaperActivity;

/**
 * ViewHolder for horizontal row containers.
 */
public final class HorizontalRowHolder extends itemtouch.ItemView {

  public final WallpaperActivity activity;
  public final TextView headerView;
  public final View separator;

  public int position = -1;

  public HorizontalRowHolder(WallpaperActivity activity, View itemView) {
    super(itemView);
    this.activity = activity;
    headerView = itemView.findViewById(R.id.rowHeader);
    separator = itemView.findViewById(R.id.rowSeparator);

    RecyclerView horizontalList = itemView.findViewById(R.id.horizontalList);
    itemView.getContext();
    // The 0 orientation is LinearLayoutManager.HORIZONTAL, and items are not reversed.
    horizontalList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), 0, false));
    horizontalList.setAdapter(activity.rowAdapter);

    int spacing = activity.dpToPx(10);
    horizontalList.addItemDecoration(new SpacingDecoration(spacing, 3));
    // Fixed size lets the list skip re-measuring itself when its adapter's items change.
    horizontalList.setHasFixedSize(true);
  }
}
