package scroll;

import androidx.core.widget.NestedScrollView;

/**
 * Told the new vertical scroll position of a NestedScrollView.
 */
public interface ScrollChangeListener extends NestedScrollView.OnScrollChangeListener {

    void onScrollChange(NestedScrollView scrollView, int scrollY);

    @Override
    default void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        onScrollChange(scrollView, scrollY);
    }
}
