/*
 * Linear layout manager that always reports it cannot scroll vertically, so its RecyclerView never
 * scrolls itself on that axis; mode is stored, but the result is the same for every value.
 */
package app.countrypicker;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class NonScrollingLayoutManager extends LinearLayoutManager {
    public final int mode;

    public NonScrollingLayoutManager(int orientation, int mode) {
        super(null, orientation, false);
        this.mode = mode;
    }

    // false in every mode
    @Override
    public final boolean canScrollVertically() {
        switch (this.mode) {
            case 0:
                return false;
            default:
                return false;
        }
    }
}
