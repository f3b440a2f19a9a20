package app.chip;

import android.view.ViewGroup;

/** The sizes an extended floating action button changes between, and the layout params it takes meanwhile. */
public interface ChipDelegate {
    int getCollapsedHeight();

    int getCollapsedWidth();

    int getExpandedWidth();

    int getMeasuredHeight2();

    ViewGroup.LayoutParams createLayoutParams();
}
