/*
 * Routes a broadcast to a home fragment refresh chosen by `kind`. Kind 0 refreshes the layout and
 * kind 1 the app badges. Kind 2 refreshes icons only when the intent reports an icon pack change.
 * Any other kind removes the items belonging to the package named in the intent's "package" extra.
 */
package app.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.home.HomeGridItem;
import app.home.ItemType;
import app.launcher2.AssetChangeHelper;
import zennotec.launcher.opus.ui.home.HomeGridLayout;

import java.util.Collections;

public final class HomeEventReceiver extends BroadcastReceiver {
	public final int kind;
	public final HomeFragment owner;

	public HomeEventReceiver(HomeFragment owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override public void onReceive(Context ctx, Intent i) {
		HomeFragment owner = this.owner;
		switch (kind) {
			case 0: owner.refreshLayout(); break;
			case 1: owner.refreshAppBadges(); break;
			case 2: {
				// After the general icon refresh, each folder item's icon is rebuilt on its own,
				// and then the grid is laid out again.
				if (AssetChangeHelper.isIconPackChanged(i)) {
					owner.refreshIcons();
					HomeGridLayout gl = owner.gridLayout;
					if (gl != null) {
						for (HomeGridItem item : gl.getItems()) {
							if (item.type == ItemType.FOLDER) owner.refreshFolderIcon(item);
						}
						owner.gridLayout.requestLayout();
					}
				}
				break;
			}
			default: {
				// A null intent, or a missing or empty extra, removes nothing.
				String pkg = i == null ? null : i.getStringExtra("package");
				if (pkg != null && !pkg.isEmpty()) {
					owner.removeItemsForPackages(Collections.singleton(pkg));
				}
				break;
			}
		}
	}
}
