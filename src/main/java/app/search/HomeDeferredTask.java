/*
 * Runnable that performs one of three deferred HomeFragment tasks chosen by caseId: reapplying
 * grid padding with the current bottom inset, clearing long-press state, or, for any other caseId,
 * showing the menu at the center.
 */
package app.search;

import insets.InsetsHelper;

/**
 * Deferred HomeFragment work; {@code caseId} selects the task.
 */
public final class HomeDeferredTask implements Runnable {

    public final int caseId;
    public final HomeFragment fragment;

    public HomeDeferredTask(HomeFragment fragment, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0: { // grid padding with bottom inset
                HomeFragment fragment = this.fragment;
                if (fragment.isAdded() && fragment.gridLayout != null) {
                    // 8 dp on the left, top and right, with the bottom set to the grid's bottom
                    // inset; nothing happens when the fragment is detached or has no grid.
                    int px = fragment.dpToPx(8.0f);
                    fragment.gridLayout.setPadding(px, px, px, InsetsHelper.getBottomInset(fragment.gridLayout));
                }
                return;
            }

            case 1: {
                // Long-press ended: reset its state and restore touch handling

                HomeFragment f = this.fragment;

                f.hasLongPress = false;
                f.longPressItem = null;
                f.longPressView = null;

                // While a drag is still in progress the grid keeps intercepting touches and the
                // parent pagers stay disabled; the long-press fields are cleared either way.
                if (!f.dragInProgress && f.gridLayout != null) {
                    f.gridLayout.setInterceptTouches(false);
                }

                if (!f.dragInProgress) {
                    f.enableParentPagers();
                }
                return;
            }

            default: {
                this.fragment.showMenuAtCenter();
                return;
            }
        }
    }

}
