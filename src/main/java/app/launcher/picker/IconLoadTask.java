/*
 * Loads the icon for a home grid item into an ImageView when run. The two constructors take the
 * same arguments in different orders, and the order alone fixes the mode. Mode 0 hands the work to
 * OpusCategories. Mode 1 goes through IconDispatcher with an ImageLoadCallback keyed by package
 * name.
 */
package app.launcher.picker;

import android.content.Context;
import android.widget.ImageView;

import app.drawer.ImageLoadCallback;
import app.home.HomeGridItem;
import app.icon.load.IconDispatcher;
import opus.category.OpusCategories;

/**
 * IconLoadTask - loads the icon of a home grid item into an ImageView.
 */
public final class IconLoadTask implements Runnable {
    public final int mode;
	public final ImageView icon;
    public final HomeGridItem item;
    public final Context context;

    public IconLoadTask(ImageView icon, HomeGridItem item, Context ctx) {
        this.mode = 0;
        this.icon = icon;
        this.item = item;
        this.context = ctx;
    }

    public IconLoadTask(HomeGridItem item, ImageView icon, Context ctx) {
        this.mode = 1;
        this.item = item;
        this.icon = icon;
        this.context = ctx;
    }

    @Override
	public void run() {
        // Only constructor order sets mode: (icon, item, ctx) gives 0 and (item, icon, ctx) gives
        // 1, so swapping arguments changes behaviour.
        switch (this.mode) {
            case 0:
			HomeGridItem item = this.item;
            Context ctx = this.context;
            OpusCategories.loadAppIcon(this.icon, item, ctx);
            break;
            default:
                String packageName = this.item.packageName;
                // Items without a package name are skipped entirely; the view keeps whatever image
                // it had.
                if (packageName != null) {
                    ImageView imageView = this.icon;
                    // The package name is stored on the view under a fixed key before the load is
                    // requested. The same name goes into the callback.
                    imageView.setTag(2131363481, packageName);
                    IconDispatcher.getInstance(context).loadIcon(packageName, null, null, new ImageLoadCallback(packageName, imageView, 6));
                    break;
                }
                return;
        }
    }
}
