package zennotec.launcher.opus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A theme preview card that flips about its vertical axis; ActionDispatcher kind 15 turns it back
 * to face the viewer.
 */
public class ThemeSplitView extends FrameLayout {

    public ThemeSplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
