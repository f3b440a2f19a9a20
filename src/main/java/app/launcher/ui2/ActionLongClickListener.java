/*
 * Handles long presses for three kinds of launcher item, and returns true each time so the press
 * is consumed. The mode given at construction picks the kind. Mode 0 hands an app entry from a
 * category shortcut list to its fragment's options display. Mode 1 and every other mode build a
 * popup menu anchored at the pressed view's center, for a folder item or a home grid item. Menu
 * choices go to an ActionDispatcher built from the same objects plus its own mode number, so each
 * dispatcher mode must stay paired with the branch here.
 */
package app.launcher.ui2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.dispatch2.ActionDispatcher;
import zennotec.launcher.opus.R;
import opus.category.AppEntry;
import opus.category.CategoryInfo;
import app.drag.LongPressDetector;
import feedback.ViewFeedback;
import app.folder.FolderPopup;
import app.folder.LauncherItem;
import app.home.HomeGridItem;
import app.menu.PopupMenuBuilder;
import app.search.HomeFragment;

import com.google.android.gms.internal.measurement.H1_2;

public final class ActionLongClickListener implements View.OnLongClickListener {
    public final int mode;
    /**
     * The three payload objects are untyped and each branch casts them, so the caller must pass
     * them in the order and types that branch expects, or onLongClick throws ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ActionLongClickListener(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // Only modes 0 and 1 are matched by value; any other value, not just 2, goes to the home
        // grid menu.
        switch (this.mode) {
            case 0: {
                AppShortcutAdapter appShortcutAdapter = (AppShortcutAdapter) this.first;
                IconViewHolder iconViewHolder = (IconViewHolder) this.second;
                AppEntry appEntry = (AppEntry) this.third;
                // Drag detection starts on the same press, before the options are shown.
                LongPressDetector.startDragging();
                ViewFeedback.performHaptic(iconViewHolder.icon);
                // The owner fragment reached through the callbacks object must be an
                // AppCategoryFragment, and its other field a CategoryInfo; both are cast without
                // checks.
                H1_2 callbacks = appShortcutAdapter.callbacks;
                ((AppCategoryFragment) ((CategoryViewHolder) callbacks.x).owner.fragment).showAppOptions((CategoryInfo) callbacks.w, appEntry, iconViewHolder.icon);
                return true;
            }
            case 1: {
                FolderPopup folderPopup = (FolderPopup) this.first;
                LauncherItem launcherItem = (LauncherItem) this.second;
                Dialog dialog = (Dialog) this.third;
                ViewFeedback.performHaptic(view);
                // Anchor the menu at the center of the pressed view.
                int[] location = new int[2];
                view.getLocationInWindow(location);
                // Example: a view at window x 100 with width 60 gives anchorX 100 + 30 = 130;
                // anchorY is worked out from the top and height the same way.
                float width = location[0] + (view.getWidth() / 2.0f);
                int i = location[1];
                float height = i + (view.getHeight() / 2.0f);
                Context context = folderPopup.host.getContext();
                PopupMenuBuilder popupMenuBuilder = new PopupMenuBuilder(context, view);
                popupMenuBuilder.anchorX = width;
                popupMenuBuilder.anchorY = height;
                popupMenuBuilder.addHeader(context.getString(R.string.setting_header));
                popupMenuBuilder.addItem(1, R.drawable.ic_lp_settings, context.getString(R.string.set_as_shortcut));
                popupMenuBuilder.addItem(2, R.drawable.ic_lp_theme, context.getString(R.string.app_style));
                // Dispatcher mode 7 receives the chosen item id (1 or 2 above), and also holds the
                // popup, the dialog and the folder item.
                popupMenuBuilder.state = new ActionDispatcher(folderPopup, dialog, launcherItem, 7);
                popupMenuBuilder.build();
                return true;
            }
            default: {
                HomeFragment homeFragment = (HomeFragment) this.first;
                HomeGridItem homeGridItem = (HomeGridItem) this.second;
                Dialog dialog2 = (Dialog) this.third;
                ViewFeedback.performHaptic(view);
                Context context2 = homeFragment.requireContext();
                int[] location2 = new int[2];
                view.getLocationInWindow(location2);
                float width2 = location2[0] + (view.getWidth() / 2.0f);
                int i2 = location2[1];
                float height2 = i2 + (view.getHeight() / 2.0f);
                PopupMenuBuilder popupMenuBuilder2 = new PopupMenuBuilder(context2, view);
                popupMenuBuilder2.anchorX = width2;
                popupMenuBuilder2.anchorY = height2;
                popupMenuBuilder2.addItem(1, R.drawable.ic_lp_settings, homeFragment.getString(2131952135));
                popupMenuBuilder2.addItem(2, R.drawable.ic_lp_theme, homeFragment.getString(R.string.set_as_widget));
                // Same menu as mode 1 but without a header; dispatcher mode 15 handles the choices
                // for the home grid item.
                popupMenuBuilder2.state = new ActionDispatcher(homeFragment, dialog2, homeGridItem, 15);
                popupMenuBuilder2.build();
                return true;
            }
        }
    }
}
