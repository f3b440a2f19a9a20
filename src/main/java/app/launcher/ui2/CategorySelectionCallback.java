/*
 * Connects the app list and the category chips back to the collection editor sheet. Row toggles
 * update the shared selection under a cap of 16 and keep the adapter's limit flag, the count label
 * and the done button in step. A chosen chip becomes the adapter's category filter.
 */
package app.launcher.ui2;

import android.widget.Toast;

import app.search.QueryListener;
import zennotec.launcher.opus.R;

public final class CategorySelectionCallback implements PackageSelectionListener, QueryListener {
    public final CollectionEditorSheet fragment;

    public CategorySelectionCallback(CollectionEditorSheet collectionEditorSheet) {
        this.fragment = collectionEditorSheet;
    }

    @Override // app.launcher.ui2.PackageSelectionListener
    public boolean onSelectionChanged(String str, boolean z) {
        boolean z2;
        CollectionEditorSheet collectionEditorSheet = this.fragment;
        if (z) {
            // For example, at 16 apps a further add shows the toast and leaves the set unchanged.
            // At 15 the add goes through.
            if (collectionEditorSheet.selectedPackages.size() >= 16) {
                Toast.makeText(collectionEditorSheet.requireActivity(), this.fragment.getString(R.string.selection_limit_reached, 16), 0).show();
                return false;
            }
            this.fragment.selectedPackages.add(str);
        } else {
            collectionEditorSheet.selectedPackages.remove(str);
        }
        AppPickerAdapter appPickerAdapter = this.fragment.selectionSummary;
        if (appPickerAdapter != null) {
            if (collectionEditorSheet.selectedPackages.size() >= 16) {
                z2 = true;
            } else {
                z2 = false;
            }
            // The adapter is rebound only when the flag flips. Going from 15 to 16 dims every
            // unchecked row, and dropping back to 15 restores them.
            if (appPickerAdapter.limitReached != z2) {
                appPickerAdapter.limitReached = z2;
                appPickerAdapter.notifyDataSetChanged();
            }
        }
        this.fragment.updateCountLabel();
        this.fragment.updateDoneButton();
        return true;
    }

    @Override // app.search.QueryListener
    public void onQueryChanged(String str) {
        AppPickerAdapter appPickerAdapter = this.fragment.selectionSummary;
        if (appPickerAdapter != null) {
            appPickerAdapter.categoryFilter = str;
            appPickerAdapter.applyFilter();
        }
    }
}
