/*
 * Starts a rename of the captured folder item when a view is long-clicked. It hands the shared
 * title array, layout and dialog to the fragment. Both kinds make the same call. The rename commit
 * step attaches this listener with kind 1.
 */
package app.search;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.home.HomeGridItem;

public final class ShortcutLongClickListener implements View.OnLongClickListener {

	public final int kind;
	public final HomeFragment owner;

	public final HomeGridItem item;
	public final TextView[] views;
	public final LinearLayout layout;
	public final Dialog dialog;

	public ShortcutLongClickListener(HomeFragment owner, HomeGridItem item, TextView[] views, LinearLayout layout, Dialog dialog, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.item = item;
		this.views = views;
		this.layout = layout;
		this.dialog = dialog;
	}

	@Override public final boolean onLongClick(View v) {
		switch (kind) {
			case 0: owner.startFolderRename(item, views, layout, dialog); break;
			default: owner.startFolderRename(item, views, layout, dialog); break;
		}
		// Returning true consumes the long click.
		return true;
	}

}
