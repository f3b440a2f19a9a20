/*
 * Drag callback that asks the category fragment to invalidate the dragged tile's holder both when
 * a drag starts and when it ends, so the tile redraws in its new state each time.
 */
package app.launcher.ui2;

import itemtouch.DragStateListener;
import itemtouch.ItemView;

public final class TouchDragCallback extends DragStateListener {
    public final AppCategoryFragment list;

    public TouchDragCallback(AppCategoryFragment appCategoryFragment) {
        this.list = appCategoryFragment;
    }

    @Override // itemtouch.DragStateListener
    public final void onDragStart(ItemView itemView) {
        AppCategoryFragment.invalidateHolder((AppCategoryFragment) this.list, itemView);
    }

    @Override // itemtouch.DragStateListener
    public final void onDragEnd(ItemView itemView) {
        AppCategoryFragment.invalidateHolder((AppCategoryFragment) this.list, itemView);
    }
}
