package r5;

/**
 * A text field's dropdown end-icon delegate: l is the field's focus, m whether the popup is
 * showing; u toggles the popup.
 */
public abstract class h_2 {
    public boolean l;
    public boolean m;
    /** The field's dropdown text view. */
    public android.widget.AutoCompleteTextView h;

    /** Refreshes the end icon for the current state. */
    public abstract void q();

    /** Shows or hides the dropdown arrow state. */
    public abstract void t(boolean showing);

    /** Opens or closes the dropdown. */
    public abstract void u();
}
