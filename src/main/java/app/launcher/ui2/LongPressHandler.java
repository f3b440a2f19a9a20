/*
 * Long press on an app icon inside a category. It first tells LongPressDetector that dragging has
 * started, then asks the owning adapter's fragment to show options for that app and category,
 * anchored to the icon.
 */
package app.launcher.ui2;

import android.view.View;
import android.widget.ImageView;

import app.drag.LongPressDetector;
import opus.category.AppEntry;
import opus.category.CategoryInfo;

public final class LongPressHandler implements View.OnLongClickListener {

    public final MenuAdapter owner;
    public final CategoryInfo app;
    public final AppEntry info;
    public final ImageView icon;

    public LongPressHandler(MenuAdapter owner, CategoryInfo app, AppEntry info, ImageView icon) {
        this.owner = owner;
        this.app = app;
        this.info = info;
        this.icon = icon;
    }

    @Override
    public final boolean onLongClick(View v) {
        LongPressDetector.startDragging();
        ((AppCategoryFragment) owner.fragment).showAppOptions(app, info, icon);
        // Always consumes the press, so a click does not also fire.
        return true;
    }
}
