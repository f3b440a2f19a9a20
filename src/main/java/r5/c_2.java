package r5;

import android.widget.EditText;

/**
 * A text field's clear-text end-icon delegate: i is the field; the icon shows while the field has
 * text (t sets visibility from u) and q refreshes it.
 */
public abstract class c_2 {
    public EditText i;

    /** Shows or hides the end icon. */
    public abstract void t(boolean visible);

    /** Whether the icon should show now. */
    public abstract boolean u();

    /** Refreshes the icon after the text changed. */
    public abstract void q();
}
