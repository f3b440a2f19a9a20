package callbacks;

import android.content.Context;
import android.widget.ImageView;

import app.home.HomeGridItem;
import opus.category.OpusCategories;

/** Runs when a shortcut has no icon of its own: shows its app's icon instead. */
public final class ShortcutIconCallback implements Runnable {
    public final ImageView iconView;
    public final HomeGridItem item;
    public final Context context;

    public ShortcutIconCallback(ImageView iconView, HomeGridItem item, Context context) {
        this.iconView = iconView;
        this.item = item;
        this.context = context;
    }

    @Override
    public void run() {
        OpusCategories.loadAppIcon(iconView, item, context);
    }
}
