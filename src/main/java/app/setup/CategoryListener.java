/*
 * Routes list and filter events from the setup dialog back to the fragment: list changes refresh
 * the confirm button, and filter changes rebuild the adapter's list from the fragment's full apps
 * list.
 */
package app.setup;

import app.drawer.sheet.AppEntry;
import app.drawer.sheet.ListChangeCallback;
import app.hub.CategoryIndex;

import app.search.QueryListener;

import java.util.ArrayList;

public final class CategoryListener implements ListChangeCallback, QueryListener {
    public final AppSetupDialogFragment dialog;
    public CategoryListener(AppSetupDialogFragment dialog) { this.dialog = dialog; }

    @Override
    public void onListChanged() { dialog.updateConfirmButton(); }

    // Shows only the apps of the selected category; the query text is not used.
    @Override
    public void onQueryChanged(String query) {
        // Does nothing until both the adapter and the apps exist; with no category filter, or no
        // active category, every app is kept.
        if (dialog.appAdapter == null || dialog.apps == null) return;
        ArrayList<AppEntry> filtered = new ArrayList<>(dialog.apps.size());
        for (AppEntry item : dialog.apps) {
            if (dialog.categoryFilter != null) {
                boolean match;
                String selected = (String) dialog.categoryFilter.activeCategory;
                if (selected == null) {
                    match = true;
                } else {
                    String pkg = item.packageName;
                    // A package missing from the index gets a null category, which never equals
                    // the active one, so that app is hidden under any filter.
                    String cat = pkg == null ? null : (String) CategoryIndex.packageCategories.get(pkg);
                    match = selected.equals(cat);
                }
                if (!match) continue;
            }
            filtered.add(item);
        }
        dialog.appAdapter.setItems(filtered);
    }
}
