package ui.snackbar;

import android.content.Context;
import android.widget.FrameLayout;

/** The bar's own layout, which holds its content view. Animation mode 1 fades, 0 slides. */
public class FeedCache extends FrameLayout {
    public int animationMode;
    /** True only while the bar adds this layout to its container. */
    public boolean addingView;

    public FeedCache(Context context) {
        super(context);
    }

    public int getAnimationMode() {
        return animationMode;
    }
}
