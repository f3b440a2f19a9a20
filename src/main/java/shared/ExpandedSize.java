package shared;

import android.view.View;

/** An extended button's expanded size: the width it takes with its label shown. */
public final class ExpandedSize {
    public final View button;

    public ExpandedSize(View button) {
        this.button = button;
    }

    public int getExpandedWidth() {
        return button.getMeasuredWidth();
    }
}
