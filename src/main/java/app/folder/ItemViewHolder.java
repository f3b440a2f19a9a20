/*
 * Looks up the cell's icon, badge, lock, selection overlay and label views once, when the holder
 * is created, so each bind in FolderAdapter reuses them.
 */
package app.folder;

import itemtouch.ItemView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder extends ItemView {
    public final ImageView iconView;
    public final ImageView badgeView;
    public final ImageView lockView;
    public final View selectionView;
    public final TextView labelView;

    public ItemViewHolder(View view) {

        super(view);
        this.iconView = (ImageView)view.findViewById(2131362715);
        this.badgeView = (ImageView)view.findViewById(2131362746);
        // FolderAdapter checks lockView for null before using it.
        this.lockView = (ImageView)view.findViewById(2131362734);
        this.selectionView = view.findViewById(2131364260);
        this.labelView = (TextView)view.findViewById(2131364025);
    }
}
