/*
 * Handles a long press on a home grid item: it starts a drag, gives view feedback and opens a
 * popup menu anchored on the item's container with a header, a remove entry and a settings entry.
 * The popup is kept in the activity's dockMenu field, so any popup already there is dismissed
 * first, and a dismiss task is attached once the new one is built.
 */
package app.wallpaper.ui;

import android.view.View;
import android.widget.FrameLayout;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;
import app.home.HomeGridItem;
import app.drag.LongPressDetector;
import app.menu.PopupMenuBuilder;
import app.dispatch.SheetCallback;
import app.onboarding.MainActivityTask;
import app.images.effects.WallpaperHelper;
import feedback.ViewFeedback;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final FrameLayout container;
    public final HomeGridItem item;
    public final int position;

    public ItemLongClickListener(MainActivity mainActivity, int i, HomeGridItem homeGridItem, FrameLayout frameLayout) {
        this.activity = mainActivity;
        this.position = i;
        this.item = homeGridItem;
        this.container = frameLayout;
    }

    @Override
    public final boolean onLongClick(View view) {
        MainActivity mainActivity = this.activity;
        int i = this.position;
        HomeGridItem homeGridItem = this.item;
        FrameLayout frameLayout = this.container;
        boolean returnedFromApp = MainActivity.returnedFromApp;
        LongPressDetector.startDragging();
        ViewFeedback.longClick(view);
        // Stops parent views from taking over the touch stream while the drag goes on.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        WallpaperHelper wallpaperHelper = mainActivity.dockMenu;
        // Only one popup lives in dockMenu at a time, so the old one is dismissed and cleared
        // before the new one replaces it.
        if (wallpaperHelper != null) {
            wallpaperHelper.dismissPopup();
            mainActivity.dockMenu = null;
        }
        PopupMenuBuilder popupMenuBuilder = new PopupMenuBuilder(mainActivity, frameLayout);
        popupMenuBuilder.anchorView = frameLayout;
        popupMenuBuilder.addHeader(homeGridItem.folderName);
        popupMenuBuilder.addItem(103, R.drawable.remove_feather, mainActivity.getString(R.string.label_remove_home));
        popupMenuBuilder.addSelectableItem(100, R.drawable.ic_settings_feather, mainActivity.getString(R.string.label_settings));
        popupMenuBuilder.state = new SheetCallback(mainActivity, i, homeGridItem);
        mainActivity.dockMenu = popupMenuBuilder.build();
        mainActivity.dockMenu.onDismiss = new MainActivityTask(mainActivity, 21);
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
