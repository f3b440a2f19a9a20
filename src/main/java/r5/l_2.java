package r5;

import android.view.View;

/** A text field's end-icon delegate; {@link #d} is its end-icon view. */
public abstract class l_2 {
    public View d;
}
