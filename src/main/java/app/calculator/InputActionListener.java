/*
 * Routes keyboard editor actions to one of four targets, chosen by kind. Kind 0 appends the
 * trimmed subtitle text as a new row at the end of an item editor's list. Kinds 1 and 2 run a
 * rename task and a name-commit task. Any other kind submits a search query. Only the Done action
 * (6) is handled, plus Search (3) for the query case. Returning true consumes the action;
 * returning false leaves the text view's default handling in place.
 */
package app.calculator;

import android.view.KeyEvent;
import android.widget.TextView;

import app.folder.RenameLabelTask;
import app.search.NameEditCommitTask;
import app.search.SearchDialogFragment;

public final class InputActionListener implements TextView.OnEditorActionListener {
    /**
     * Picks the branch in onEditorAction and so the type that target is cast to. A target of
     * another type throws ClassCastException on the first action.
     */
    public final int kind;
    public final Object target;

    public InputActionListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        switch (this.kind) {
            case 2: {
                final NameEditCommitTask nameEditCommitTask = (NameEditCommitTask)this.target;
                if (n == 6) {
                    nameEditCommitTask.run();
                    return true;
                }
                return false;
            }
            case 1: {
                final RenameLabelTask r = (RenameLabelTask)this.target;
                if (n == 6) {
                    r.run();
                    return true;
                }
                return false;
            }
            case 0: {
                final ItemEditorSheet itemEditorSheetFragment = (ItemEditorSheet)this.target;
                if (n == 6) {
                    final String trim = itemEditorSheetFragment.subtitleField.getText().toString().trim();
                    // A blank or whitespace-only entry adds no row, yet the action is still
                    // consumed. The field is cleared only after a row is added, so the new row's
                    // position is the list size read before the add.
                    if (!trim.isEmpty()) {
                        itemEditorSheetFragment.addRow(trim, itemEditorSheetFragment.item.items.size());
                        itemEditorSheetFragment.subtitleField.setText("");
                    }
                    return true;
                }
                return false;
            }
            default: {
                final SearchDialogFragment searchDialogFragment = (SearchDialogFragment)this.target;
                // Search (3) and Done (6) both submit; any other action returns false.
                if (n != 3) {
                    if (n != 6) {
                        return false;
                    }
                }
                final String trim2 = searchDialogFragment.editText.getText().toString().trim();
                if (!trim2.isEmpty()) {
                    // The same trimmed query goes into all three fields before the header text is
                    // formatted with it. Then the keyboard is hidden and suggestions are fetched.
                    searchDialogFragment.currentQuery = trim2;
                    searchDialogFragment.resourceId = trim2;
                    searchDialogFragment.coordinatorId = trim2;
                    searchDialogFragment.headerText.setText(searchDialogFragment.getString(2131953277, trim2));
                    searchDialogFragment.hideKeyboard(searchDialogFragment.editText);
                    searchDialogFragment.fetchSuggestions(trim2);
                }
                return true;
            }
        }
    }
}
