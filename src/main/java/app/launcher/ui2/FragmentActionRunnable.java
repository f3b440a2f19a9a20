/*
 * Runs one of three AppCategoryFragment actions chosen by kind. Kind 0 ends a drag: it clears the
 * popup, the drag flags, the pending targets and the drag views, removes the scroll listener and
 * gives input back to the pager. Kind 1 refreshes the scroll indicator, and any other kind shows
 * the list menu.
 */
package app.launcher.ui2;

public final class FragmentActionRunnable implements Runnable {
    public final int kind;
    public final AppCategoryFragment fragment;

    public FragmentActionRunnable(AppCategoryFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AppCategoryFragment f = this.fragment;
                f.shortcutPopup = null;
                f.dragStarted = false;
                f.dragPending = false;
                f.pendingCategory = null;
                f.pendingApp = null;
                f.dragView = null;
                // The touch listener is removed only when both the listener and the list are still
                // set. Both references are cleared afterwards in every case.
                if (f.dragScrollListener != null && f.dragList != null) {
                    f.dragList.removeOnItemTouchListener(f.dragScrollListener);
                }
                f.dragScrollListener = null;
                f.dragList = null;
                f.dragHolder = null;
                // Pager input is re-enabled last, after all drag state is gone.
                f.setPagerInputEnabled(true);
                break;
            }
            case 1: {
                AppCategoryFragment f = this.fragment;
                f.updateScrollIndicator();
                break;
            }
            default: {
                AppCategoryFragment f = this.fragment;
                f.showMenuAtList();
            }
        }
    }
}
