/*
 * Applies a label the user entered to an item, with `kind` choosing the target. Kind 0 sets a home
 * folder's name and kind 1 a home shortcut's label. Other kinds set a dock shortcut's label
 * through the main activity. An empty label is replaced by a default string, and the layout is
 * saved before any visible view is updated.
 */
package app.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.home.HomeGridItem;
import app.pool.SubmitListener;
import app.theme.ThemeManager;
import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.home.HomeGridLayout;

public final class LabelUpdateCallback implements SubmitListener {

	public final int kind;
	public final Object target;

	public final HomeGridItem item;
	
	public LabelUpdateCallback(Object target, HomeGridItem item, int kind) {
		this.kind = kind;
		this.target = target;
		this.item = item;
	}

	@Override public void accept(Object obj) {
		// The submitted value must be a non-null String.
		String newLabel = (String) obj;
		switch (kind) {
			case 0: {
				HomeFragment owner = (HomeFragment) target;
				HomeGridItem target = item;
				// An empty entry becomes the "unnamed" string rather than an empty folder name.
				target.folderName = newLabel.isEmpty() ? owner.getString(R.string.label_unnamed) : newLabel;
				owner.saveLayout();

				TextView titleView;
				String name = target.folderName;

				HomeGridLayout gl = owner.gridLayout;
				// Only the item's title view is updated in place. If the grid or the view is
				// missing, only the saved data changes.
				View v = gl != null ? gl.findViewFor(target) : null;
				titleView = v != null ? v.findViewById(R.id.home_app_name) : null;
				if (titleView instanceof TextView) {
					titleView.setText(name);
				}

				break;
			}
			case 1: {
				HomeFragment owner = (HomeFragment) target;
				HomeGridItem target = item;
				target.shortcutLabel = newLabel.isEmpty() ? owner.getString(R.string.label_untitled) : newLabel;
				owner.saveLayout();

				TextView titleView;
				String name = target.shortcutLabel;
				HomeGridLayout gl = owner.gridLayout;
				View v = gl != null ? gl.findViewFor(target) : null;
				titleView = v != null ? v.findViewById(R.id.home_app_name) : null;
				if (titleView instanceof TextView) {
					titleView.setText(name);
				}

				// Web-app shortcuts also reload their icon, and only while the fragment is added,
				// since the icon load needs its context.
				if (target.webApp) {
					HomeGridLayout gl2 = owner.gridLayout;
					if (gl2 != null) {
						View sv = gl2.findViewFor(target);
						if (sv != null && owner.isAdded()) {
							ImageView iv = sv.findViewById(R.id.home_app_icon);
							if (iv != null) {
								Context ctx = owner.getContext();
								HomeFragment.loadAppIcon(iv, target, ctx, ThemeManager.getInstance(ctx), ctx.getResources().getDisplayMetrics().density);
							}
						}
					}
				}
				break;
			}
			default: {
				MainActivity owner = (MainActivity) target;
				HomeGridItem target = item;
				// The dock is saved, then refreshed, then restyled with the current theme.
				target.shortcutLabel = newLabel.isEmpty()
						? owner.getString(2131952381) : newLabel;
				owner.saveDock();
				owner.refreshDock();
				owner.applyDockStyle(ThemeManager.getInstance(owner));
				break;
			}
		}
	}
}
