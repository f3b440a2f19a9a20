/*
 * Applies a loaded icon to a holder's ImageView only when the view's tag under a fixed key is
 * still a String equal to the tag captured for this load. A holder that has since been given a
 * different tag therefore keeps its current icon instead of receiving a stale one. Both kind
 * values run the same check.
 */
package app.folder;

import android.graphics.drawable.Drawable;

import app.icon.load.IconCallback;

public final class IconTarget implements IconCallback {
    public final int kind;
    public final ItemViewHolder holder;
    public final String tag;

    public IconTarget(ItemViewHolder holder, String tag, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public final void onIconReady(Drawable drawable) {
        switch (kind) {
            case 0: {
                ItemViewHolder holder1 = holder;
                // A missing, non-String or different tag means the drawable is dropped.
                Object oTag = holder1.iconView.getTag(2131363481);
                if (oTag instanceof String && ((String) oTag).equals(tag)) {
                    holder1.iconView.setImageDrawable(drawable);
                }
                break;
            }
            default: {
                ItemViewHolder holder2 = holder;
                Object oTag2 = holder2.iconView.getTag(2131363481);
                if (oTag2 instanceof String && ((String) oTag2).equals(tag)) {
                    holder2.iconView.setImageDrawable(drawable);
                }
                break;
            }
        }
    }
}
