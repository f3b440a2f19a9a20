/*
 * Click listener for home grid items that ignores taps while the owner fragment reports a drag,
 * then plays click feedback and forwards the item to the fragment. Mode 0 launches the item
 * directly with a null third argument; any other mode passes the tapped view to handleItemTap.
 */
package app.search;

import android.content.Context;
import android.view.View;

import feedback.ViewFeedback;
import app.home.HomeGridItem;

/** Handles a tap on a home item unless a drag is in progress. */
public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeFragment owner;
    public final Context context;
    public final HomeGridItem item;
    public ItemClickListener(HomeFragment owner, Context context, HomeGridItem item, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.context = context;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        final HomeFragment home = owner;
        switch (mode) {
            case 0:
                // The drag check comes first, so a tap during a drag gets no feedback either.
                if (home.dragInProgress) return;
                ViewFeedback.performClickFeedback(view);
                home.launchItem(context, item, null);
                return;
            default:
                if (home.dragInProgress) return;
                ViewFeedback.performClickFeedback(view);
                home.handleItemTap(context, item, view);
        }
    }
}
