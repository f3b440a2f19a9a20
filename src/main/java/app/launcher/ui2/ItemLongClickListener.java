/*
 * Long-press listener for grid category rows. It gives long-press feedback on the row and opens
 * the category options through the owning adapter's fragment, anchored to the row.
 */
package app.launcher.ui2;

import android.view.View;

import opus.category.CategoryInfo;

import feedback.ViewFeedback;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final GridViewHolder owner;
    public final CategoryInfo item;
    public final int mode;

    public ItemLongClickListener(GridViewHolder owner, CategoryInfo item, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Mode 0 and every other mode do the same thing: feedback on the row, then category
        // options anchored to it. Returning true consumes the press so no click follows.
        switch (mode) {
            case 0: {
                GridViewHolder viewHolder = owner;
                CategoryInfo app = item;
                View itemView = viewHolder.itemView;
                ViewFeedback.longPress(itemView);
                ((AppCategoryFragment)viewHolder.owner.fragment).showCategoryOptions(app, itemView);
                return true;
            }
            default: {
                GridViewHolder viewHolder = owner;
                CategoryInfo app = item;
                View itemView = viewHolder.itemView;
                View itemView2 = viewHolder.itemView;
                ViewFeedback.longPress(itemView2);
                ((AppCategoryFragment)viewHolder.owner.fragment).showCategoryOptions(app, itemView);
                return true;

            }
        }

    }
}
