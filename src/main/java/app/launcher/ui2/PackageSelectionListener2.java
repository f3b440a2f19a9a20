/*
 * Keeps a category editor's package selection and its app picker in step: selection changes add or
 * remove package names up to 16, and query changes refilter the picker.
 */
package app.launcher.ui2;

import zennotec.launcher.opus.R;
import android.widget.Toast;

import java.util.ArrayList;

import app.search.QueryListener;

/**
 * Pushes query changes into the AppPickerAdapter and toggles package
 * selection, capped at 16 apps.
 */
public final class PackageSelectionListener2 implements QueryListener, PackageSelectionListener {
    public final CategoryEditorFragment owner;

    public PackageSelectionListener2(CategoryEditorFragment editor) {
        this.owner = editor;
    }

    @Override
    public final boolean onSelectionChanged(String packageName, boolean selected) {
        CategoryEditorFragment editor = owner;
        ArrayList<String> selection = editor.selectedPackages;
        boolean limitReached = false;
        // Deselecting removes the name and does nothing if it is absent; selecting adds only while
        // there are fewer than 16 entries, and at 16 a toast is shown and false is returned with
        // nothing changed.
        if (!selected) {
            selection.remove(packageName);
        } else if (selection.size() < 16) {
            selection.add(packageName);
        } else {
            Toast.makeText(editor.getActivity(), editor.getString(R.string.editor_toast_max_apps, 16), Toast.LENGTH_SHORT).show();
            return false;
        }
        AppPickerAdapter picker = editor.filter;
        if (picker != null) {
            // The limit flag is worked out again from the new size, and the picker refreshes only
            // when the flag flips; the 16th add sets it, and removing one of 16 clears it.
            if (selection.size() >= 16) {
                limitReached = true;
            }
            if (picker.limitReached != limitReached) {
                picker.limitReached = limitReached;
                picker.notifyDataSetChanged();
            }
        }
        editor.updateSelectionCount();
        return true;
    }

    @Override
    public final void onQueryChanged(String newText) {
        AppPickerAdapter picker = owner.filter;
        if (picker != null) {
            // The query text is stored as the picker's filter before applyFilter applies it.
            picker.categoryFilter = newText;
            picker.applyFilter();
        }
    }
}
