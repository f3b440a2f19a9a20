/*
 * Item decoration that adds fixed pixel spacing around RecyclerView items. Modes 0, 1 and 2 put
 * equal spacing on all four sides, and any other mode adds right-hand spacing between items only.
 */
package app.launcher.ui2;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.RecyclerView.ItemDecoration;

public final class SpacingDecoration extends ItemDecoration {

    public final int spacing;
    public final int mode;

    public SpacingDecoration(int spacing, int mode) {
        this.mode = mode;
        this.spacing = spacing;
    }

    // 2dp on every side
    public SpacingDecoration() {
        // Density times 2, rounded: a density of 2.75 gives 5.5, which rounds to 6px.
        this.mode = 2;
        this.spacing = Math.round(Resources.getSystem().getDisplayMetrics().density * 2.0F);
    }


    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (mode) {
            case 0: {
                outRect.set(spacing, spacing, spacing, spacing);
                return;
            }
            case 1: {
                outRect.set(spacing, spacing, spacing, spacing);
                return;
            }
            case 2: {
                outRect.left = spacing;
                outRect.top = spacing;
                outRect.right = spacing;
                outRect.bottom = spacing;
                return;
            }
            default: {
                // Items without an adapter position, and the last item, get no added offset.
                // Example: with 5 items, positions 0 to 3 get right spacing and position 4 does
                // not, so no gap trails the end of the row.
                int position = parent.getChildAdapterPosition(view);
                if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
                    outRect.right = spacing;
                    return;
                }
                return;
            }
        }
    }
}
