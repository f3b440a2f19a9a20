/*
 * Records a tapped option in FilterSheetFragment and redraws that option list so only the new
 * choice is marked.
 */
package app.wallpaper.ui;

import android.view.View;

// mode 0 selects a sort option, any other mode selects a category
public final class OptionClickListener implements View.OnClickListener {

    public final int mode;
    public final FilterSheetFragment sheet;
    public final String value;

    public OptionClickListener(FilterSheetFragment filterSheetFragment, String str, int i) {
        this.mode = i;
        this.sheet = filterSheetFragment;
        this.value = str;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        String str = this.value;
        FilterSheetFragment filterSheetFragment = this.sheet;
        switch (i) {
            case 0:
                filterSheetFragment.getClass();
                feedback.ViewFeedback.performFeedback(view);
                filterSheetFragment.selectedSort = str;
                // The whole list is rebuilt because each row's mark is fixed when the row is
                // created.
                filterSheetFragment.rebuildSortOptions();
                break;
            default:
                filterSheetFragment.getClass();
                feedback.ViewFeedback.performFeedback(view);
                // A null value from the "all" row is stored as is, meaning no category is
                // selected.
                filterSheetFragment.selectedCategory = str;
                filterSheetFragment.rebuildCategories();
                break;
        }
    }
}
