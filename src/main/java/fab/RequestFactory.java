package fab;

import android.view.ViewGroup;

/** The size of an extended button in one of its states. */
public interface RequestFactory {
    ViewGroup.LayoutParams createLayoutParams();

    int getMinWidth();

    int getMinHeight();

    int computeWidth();

    int computeHeight();
}
