package r5;

import android.widget.EditText;

/**
 * A text field's password-toggle end-icon delegate: f is the field whose text it shows or hides,
 * q refreshes the toggle.
 */
public abstract class q_2 {
    public EditText f;

    /** Refreshes the toggle after the text was shown or hidden. */
    public abstract void q();
}
