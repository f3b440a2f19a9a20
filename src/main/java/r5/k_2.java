package r5;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

/** A text field's end-icon layout: P is the accessibility manager, Q its touch-exploration listener. */
public abstract class k_2 extends LinearLayout {
    public AccessibilityManager P;
    public b4.g Q;

    public k_2(Context context) {
        super(context);
    }
}
