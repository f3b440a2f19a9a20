/*
 * Scroll listener for the category fragment. Mode 0 updates the scroll indicator on every scroll.
 * Mode 1 redraws visible children once scrolling stops, but only under the classic theme.
 */
package app.launcher.ui2;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeManager;

public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final AppCategoryFragment list;
    public final int mode;

    public RecyclerScrollListener(AppCategoryFragment appCategoryFragment, int i) {
        this.mode = i;
        this.list = appCategoryFragment;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        if (this.mode != 1) {
            return;
        }
        // State 0 is RecyclerView.SCROLL_STATE_IDLE. The isAdded check comes first because
        // requireContext throws once the fragment is detached.
        if (i == 0 && ((Fragment) this.list).isAdded() && ThemeManager.getInstance(((Fragment) this.list).requireContext()).isClassic()) {
            for (int i2 = 0; i2 < recyclerView.getChildCount(); i2++) {
                recyclerView.getChildAt(i2).invalidate();
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        if (this.mode != 0) {
            return;
        }
        ((AppCategoryFragment) this.list).updateScrollIndicator();
    }
}
