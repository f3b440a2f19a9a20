/*
 * Handles the category editor's buttons. Mode 0 closes the editor; every other mode checks the
 * entered name and the selection, saves through OpusCategories, tells the host list to reload and
 * then closes.
 */
package app.launcher.ui2;

import zennotec.launcher.opus.R;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import feedback.ViewFeedback;
import opus.category.CategoryInfo;
import opus.category.OpusCategories;

/** Click handler for the category editor: mode 0 dismisses, any other mode validates and saves the category. */
public final class EditorButtonListener implements View.OnClickListener {
    public final CategoryEditorFragment owner;
    public final int mode;

    public EditorButtonListener(CategoryEditorFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ViewFeedback.perform(view);
                owner.dismiss();
                return;
            default:
                ViewFeedback.perform(view);
                final CategoryEditorFragment owner = this.owner;
                ArrayList<String> packages = owner.selectedPackages;
                // Surrounding spaces are trimmed, so a name made only of spaces counts as empty.
                String name = owner.nameEditor.getText().toString().trim();
                if (name.isEmpty()) {
                    owner.nameEditor.setError(owner.getString(R.string.editor_error_name_empty));
                    return;
                }
                // The duplicate check runs only when the name differs, ignoring case, from the
                // category being edited, so keeping the name or changing only its case, such as
                // Games to games, is allowed; with no cached list the check is skipped.
                if (!name.equalsIgnoreCase(owner.categoryName)) {
                    ArrayList<CategoryInfo> existing = OpusCategories.categoryCache;
                    if (existing != null) {
                        for (CategoryInfo info : existing) {
                            if (info.name.equalsIgnoreCase(name)) {
                                owner.nameEditor.setError(owner.getString(R.string.editor_error_name_exist));
                                return;
                            }
                        }
                    }
                }
                if (packages.isEmpty()) {
                    Toast.makeText(owner.getActivity(), owner.getString(R.string.editor_error_no_packages_selected), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The old categoryName picks the category to update, and a copy of the selection
                // is passed so later changes to selectedPackages do not alter what was saved.
                OpusCategories.updateCustomCategory(owner.requireContext(), owner.categoryName, name, owner.iconName, new ArrayList<>(packages));
                MenuResultListener callback = owner.callback;
                // Without a callback the category is still saved, but no toast appears and nothing
                // reloads.
                if (callback != null) {
                    AppCategoryFragment host = callback.host;
                    Toast.makeText(host.getActivity(), host.getString(R.string.editor_snackbar_category_saved, name), Toast.LENGTH_SHORT).show();
                    host.loadCategories();
                }
                owner.dismiss();
                return;
        }
    }
}
