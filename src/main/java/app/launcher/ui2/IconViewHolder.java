/*
 * Holds the four views of one icon row, looked up by id once when the holder is built so binding
 * code can reuse them; the row layout must contain all four ids.
 */
package app.launcher.ui2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.opus.R;

import itemtouch.ItemView;

public final class IconViewHolder extends ItemView {
    public final ImageView icon;
    public final TextView label;
    public final FrameLayout container;
    public final View root;

    public IconViewHolder(View view) {
        super(view);
        this.root = view.findViewById(R.id.item_root);
        this.container = (FrameLayout) view.findViewById(R.id.item_container);
        this.icon = (ImageView) view.findViewById(R.id.item_icon);
        this.label = (TextView) view.findViewById(R.id.item_label);
    }
}
