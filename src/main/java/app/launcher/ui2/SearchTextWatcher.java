/*
 * Text watcher for the collection editor sheet that reacts only in onTextChanged. Mode 0 enables
 * the save button when the name holds non-blank text. Any other mode passes the trimmed text to
 * the app picker adapter as its search query and refilters.
 */
package app.launcher.ui2;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {
    public final CollectionEditorSheet fragment;
    public final int mode;

    private final void onSearchCleared(Editable editable) {
    }

    private final void onSearchEdited(Editable editable) {
    }

    private final void onSearchTextChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onSearchTyping(int i, int i2, int i3, CharSequence charSequence) {
    }

    public SearchTextWatcher(CollectionEditorSheet collectionEditorSheet, int i) {
        this.mode = i;
        this.fragment = collectionEditorSheet;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int mode = this.mode;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        boolean z;
        switch (this.mode) {
            case 0:
                // Blank input disables the button. For example, "  " trims to length 0, giving
                // alpha 0.4 and disabled, while " a " gives alpha 1.0 and enabled.
                if (charSequence.toString().trim().length() > 0) {
                    z = true;
                } else {
                    z = false;
                }
                CollectionEditorSheet collectionEditorSheet = (CollectionEditorSheet) this.fragment;
                collectionEditorSheet.saveButton.setAlpha(z ? 1.0f : 0.4f);
                collectionEditorSheet.saveButton.setEnabled(z);
                return;
            default:
                AppPickerAdapter appPickerAdapter = ((CollectionEditorSheet) this.fragment).selectionSummary;
                // Typing before the adapter exists is ignored. The query is trimmed, so "  map "
                // filters as "map".
                if (appPickerAdapter != null) {
                    String charSequence2 = charSequence.toString();
                    if (charSequence2 == null) {
                        charSequence2 = "";
                    }
                    appPickerAdapter.searchQuery = charSequence2.trim();
                    appPickerAdapter.applyFilter();
                    return;
                }
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        int mode = this.mode;
    }
}
