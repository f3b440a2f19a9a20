/*
 * Runs one of three tasks on a GalleryWidgetFragment, chosen by kind. Kind 0 follows photo
 * loading: with photos, it shows the gallery and starts the ambient cycle, a grid build or the
 * plain cycle; with none, it shows the folder picker and a toast. Kind 1 builds the 2x3 ambient
 * grid and fills the owner's per-cell arrays that BitmapApplyRunnable later reads. Any other kind
 * advances the owner's counter.
 */
package app.calendar;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.datastore.preferences.protobuf.T_2;

import app.calculator.ActionClickListener;
import app.theme.ThemeManager;
import app.ui.OutlineProvider;

public final class GalleryRunnable
        implements Runnable {

    private final int kind;
    private final GalleryWidgetFragment owner;

    public GalleryRunnable(GalleryWidgetFragment owner,
            int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            // Photos finished loading
            case 0: {
                if (!owner.H())
                    return;
                int count = owner.galleryStore.photos.size();
                T_2.s(count,
                    "loadPhotosInBackground complete \u2014 count=",
                    "OpusGalleryWidget");
                if (count > 0) {
                    owner.showGalleryState();
                    // When active and the grid is already enabled, cycling starts at once.
                    // Otherwise the grid is built by a kind 1 task posted to emptyStateView, which
                    // runs later on its queue when the view may have a width. That task starts the
                    // cycle itself at its end.
                    if (owner.active) {
                        if (owner.ambientEnabled) {
                            owner.startAmbientCycle();
                        } else if (owner.emptyStateView != null) {
                            owner.emptyStateView.post(
                                    new GalleryRunnable(
                                            owner, 1));
                        }
                    } else {
                        // When not active, the plain cycle runs instead of the ambient grid.
                        owner.startCycle();
                    }
                } else {
                    // With no photos, the fragment falls back to the folder picker and shows a
                    // short toast.
                    owner.showFolderPickerState();
                    Toast.makeText(owner.f0(),
                            owner.D(2131952033),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }

            // Builds the 2x3 grid of ambient cells
            case 1: {
                if (!owner.H())
                    return;
                if (owner.emptyStateView == null)
                    return;
                int ew = owner.emptyStateView.getWidth();
                int xeh = owner.emptyStateView.getHeight();
                // A zero width means the view has no size yet, and the task gives up without
                // building or rescheduling.
                if (ew == 0)
                    return;
                // Example: width 1000 and sp 12 give cellW = (1000 - 24) / 3 = 325, since integer
                // division drops the .33. Height 600 gives cellH = (600 - 12) / 2 = 294, and a
                // zero height falls back to square cells of cellW.
                int sp = owner.dp(4);
                int cellW = (ew - sp * 2) / 3;
                int cellH = (xeh > 0) ?
                        (xeh - sp) / 2 : cellW;
                if (owner.emptyStateView == null ||
                        !owner.H())
                    return;
                // Old cells are removed, and ambientEnabled stays false until all six cells are
                // stored, so the flag marks a complete grid.
                owner.emptyStateView.removeAllViews();
                owner.ambientEnabled = false;
                ThemeManager theme =
                        ThemeManager.getInstance(
                                owner.f0());
                int tw = 3;
                int th = 2;
                int ci = 0;
                for (int row = 0; row < th; row++) {
                    LinearLayout rowL =
                            new LinearLayout(
                                    owner.f0());
                    rowL.setOrientation(
                            LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams rp =
                            new LinearLayout
                                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellH);
                    if (row == 1)
                        rp.topMargin = sp;
                    rowL.setLayoutParams(rp);
                    for (int col = 0; col < tw; col++) {
                        FrameLayout frame =
                                new FrameLayout(
                                        owner.f0());
                        LinearLayout.LayoutParams lp =
                                new LinearLayout
                                        .LayoutParams(cellW, cellH);
                        // Gaps go only between cells: row 1 gets a top margin and columns 1 and 2
                        // get a left margin, so three cells plus two gaps fill the width.
                        if (col > 0)
                            lp.leftMargin = sp;
                        frame.setLayoutParams(lp);
                        // Children are clipped to the outline supplied by the OutlineProvider set
                        // next.
                        frame.setClipToOutline(true);
                        frame.setOutlineProvider(
                                new OutlineProvider(
                                        3,
                                        owner));
                        GradientDrawable bg =
                                new GradientDrawable();
                        bg.setCornerRadius(
                                owner.dp(8));
                        bg.setColor(
                                theme.getSubtextColor());
                        frame.setBackground(bg);
                        ImageView img =
                                new ImageView(
                                        owner.f0());
                        img.setLayoutParams(
                                new FrameLayout
                                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                        img.setScaleType(
                                ImageView.ScaleType
                                        .CENTER_CROP);
                        frame.addView(img);
                        // xov sits invisible over img as the second layer that BitmapApplyRunnable
                        // loads into before swapping or crossfading.
                        ImageView xov =
                                new ImageView(
                                        owner.f0());
                        xov.setLayoutParams(
                                new FrameLayout
                                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                        xov.setScaleType(
                                ImageView.ScaleType
                                        .CENTER_CROP);
                        xov.setVisibility(
                                View.INVISIBLE);
                        frame.addView(xov);
                        CornerBracketView xov2 =
                                new CornerBracketView(
                                        owner.f0(),
                                        theme.getBackgroundColor(),
                                        6, 0.35f, 1.5f);
                        // The bracket view is neither clickable nor focusable, so taps reach the
                        // frame's listener, which receives this cell's index ci.
                        xov2.setClickable(false);
                        xov2.setFocusable(false);
                        frame.addView(xov2,
                                new FrameLayout
                                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                        frame.setOnClickListener(
                                new ActionClickListener(
                                        ci,
                                        13,
                                        owner));
                        // ci runs 0 to 5 in row order (row 1, column 2 is 5) and indexes four
                        // parallel owner arrays, which must each hold at least six entries.
                        owner.ambientFrames[ci] =
                                frame;
                        owner.ambientImages[ci] =
                                img;
                        owner.ambientOverlays[ci] =
                                xov;
                        owner.ambientViews[ci] =
                                xov2;
                        rowL.addView(frame);
                        ci++;
                    }
                    owner.emptyStateView.addView(
                            rowL);
                }
                owner.ambientEnabled = true;
                // The cycle starts here only if photos are loaded and non-empty. Otherwise a later
                // kind 0 run, finding ambientEnabled true, starts it.
                if (owner.H()
                        && owner.galleryStore.isLoaded()
                        && owner.galleryStore
                        .photos.size() > 0)
                    owner.startAmbientCycle();
                break;
            }

            default:
                // Any kind other than 0 or 1 only advances the counter.
                owner.advanceCounter();
                break;
        }
    }
}
