/*
 * Handles the Next action (5) from a checklist row's editor by inserting an empty row right after
 * the row at index, consuming the action; any other action returns false.
 */
package app.calculator;

import android.view.KeyEvent;
import android.widget.TextView;

public final class NoteEditorActionListener implements TextView.OnEditorActionListener {

    public final ItemEditorSheet fragment;
    /**
     * Fixed when the listener is built, so the insert position is index + 1 counted at that time.
     */
    public final int index;

    public NoteEditorActionListener(ItemEditorSheet fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }
    @Override
    public final boolean onEditorAction(TextView textView, final int actionID, KeyEvent keyEvent) {
        ItemEditorSheet itemEditorSheetFragment = this.fragment;
        if (actionID == 5) {
            itemEditorSheetFragment.addRow("", this.index + 1);
            return true;
        }
        return false;
    }
}
