/*
 * Holds the views of one shortcut row, looked up once by ID from the row view so binding code can
 * use them directly.
 */
package app.launcher.picker;

import itemtouch.ItemView;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.opus.R;

/**
 * ViewHolder for a shortcut row: container, icon, label and arrow.
 */
public final class ShortcutViewHolder extends ItemView {

	public final FrameLayout container;
	public final ImageView   icon;
	public final TextView    label;
	public final ImageView   arrow;

	public ShortcutViewHolder(View v) {
		super(v);
        // Each lookup searches inside the row view. An ID missing from the inflated layout leaves
        // that final field null.
        container = v.findViewById(R.id.shortcut_item_container);
        this.icon = v.findViewById(R.id.shortcut_icon);
        this.label = v.findViewById(R.id.shortcut_label);
        this.arrow = v.findViewById(R.id.shortcut_arrow);
	}
}
