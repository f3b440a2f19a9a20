/*
 * Groups five small IconPackActivity jobs chosen by mode. Mode 0 fetches the available packs. It
 * posts them onward in a DispatchRunnable, or posts mode 2 when fetching throws. Mode 1 lays out
 * an eight-cell, four-column preview grid, refills installedPacks and starts the preview load for
 * selectedPack. Modes 2 and 3 show error states, and any other mode finishes the activity.
 */
package app.iconpack;

import app.onboarding.DispatchRunnable;
import app.theme.ThemeManager;
import icons.IconPackManager;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Toast;

import zennotec.launcher.opus.ui.icon.IconPackActivity;

import java.util.ArrayList;

/** Small tasks for IconPackActivity: loading the pack list, building the preview grid, error states and closing. */
public final class IconPackUiTask implements Runnable {
    public final int mode;
    public final IconPackActivity activity;

    public IconPackUiTask(IconPackActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public void run() {
        switch (mode) {
            case 0: { // load the installed icon packs
                Handler handler = activity.mainHandler;
                ArrayList packs;
                try {
                    packs = IconPackManager.getInstance(activity).getAvailablePacks();
                } catch (Exception e) {
                    // Mode 2 replaces the theme label text with an error string rather than
                    // leaving the list empty.
                    handler.post(new IconPackUiTask(activity, 2));
                    return;
                }
                handler.post(new DispatchRunnable(activity, 9, packs));
                return;
            }
            case 1: { // rebuild the 4x2 preview grid
                ArrayList previewPackages = activity.installedPacks;
                int containerWidth = activity.previewGrid.getWidth();
                // Before layout the grid reports width 0, so nothing is built and no preview load
                // starts.
                if (containerWidth > 0) {
                    int spacing = activity.dp(8);
                    // Three gaps separate four columns. For example, at width 400 px with spacing
                    // 8 px, cellSize is (400 - 24) / 4 = 94.
                    int cellSize = (containerWidth - spacing * 3) / 4;
                    activity.previewGrid.removeAllViews();
                    ArrayList iconViews = activity.previewIconViews;
                    // iconViews is rebuilt in step with the grid, so its index i is cell i,
                    // counted row by row.
                    iconViews.clear();
                    ThemeManager tm = ThemeManager.getInstance(activity);
                    float density = activity.getResources().getDisplayMetrics().density;
                    // Rounding the density keeps the border at least one pixel wide even on
                    // low-density screens.
                    int strokeWidth = Math.max(1, Math.round(density));
                    int strokeColor = IconPackActivity.withAlpha(tm.getTextColor(), 0.08F);
                    for (int idx = 0; idx < 8; idx++) {
                        FrameLayout cell = new FrameLayout(activity);
                        cell.setBackground(IconPackActivity.roundedBackground(tm.getCardColor(), strokeColor, strokeWidth, 8, density));
                        ImageView icon = new ImageView(activity);
                        // Padding is 15 percent of the cell with a 2 dp floor. For a 94 px cell
                        // that is round(14.1) = 14 px.
                        int padding = Math.max(activity.dp(2), Math.round(cellSize * 0.15F));
                        icon.setPadding(padding, padding, padding, padding);
                        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        cell.addView(icon, new FrameLayout.LayoutParams(-1, -1));
                        iconViews.add(icon);
                        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                        params.width = cellSize;
                        params.height = cellSize;
                        int row = idx / 4;
                        params.rowSpec = GridLayout.spec(row);
                        int column = idx % 4;
                        params.columnSpec = GridLayout.spec(column);
                        // Inner edges get half the spacing and outer edges none, so two neighbours
                        // add up to one full spacing. This matches the 3 × spacing taken off the
                        // width. An odd spacing loses a pixel to integer division.
                        int halfSpacing = spacing / 2;
                        int top = row == 0 ? 0 : halfSpacing;
                        int bottom = row == 1 ? 0 : halfSpacing;
                        int left = column == 0 ? 0 : halfSpacing;
                        int right = column == 3 ? 0 : halfSpacing;
                        params.setMargins(left, top, right, bottom);
                        activity.previewGrid.addView(cell, params);
                    }
                    // previewPackages is the activity's own installedPacks list, so clearing it
                    // here changes the activity's state directly.
                    previewPackages.clear();
                    previewPackages.addAll(activity.getSuggestedPackages());
                    // The load starts only after iconViews is filled, so the loaded icons have
                    // views to land in.
                    activity.startPreviewLoad(activity.selectedPack);
                }
                return;
            }
            case 2: { // pack load failed
                activity.themeLabel.setText(activity.getString(2131952175));
                return;
            }
            case 3: { // apply failed
                // Clearing applyInProgress and swapping the progress indicator back lets the user
                // try applying again.
                activity.applyInProgress = false;
                activity.applyLabel.setVisibility(View.VISIBLE);
                activity.applyProgress.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(2131953080), Toast.LENGTH_SHORT).show();
                return;
            }
            // Mode 4, which IconPackSelectTask posts after a successful apply, and any unknown
            // mode end here.
            default: // dismiss activity
                activity.finish();
                return;
        }
    }
}
