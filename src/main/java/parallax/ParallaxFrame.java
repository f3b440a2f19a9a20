package parallax;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose taller content is shifted with progress: 0 shows its top, 1 its bottom.
 */
public final class ParallaxFrame extends FrameLayout {
    public View content;
    public float progress = 0.5f;

    public ParallaxFrame(Context context) {
        super(context);
    }
}
