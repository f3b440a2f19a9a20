/*
 * Click handler shared by several AppSearchFragment controls, with the action picked by the mode
 * given at construction. Mode 0 collapses the drag layout and mode 1 wipes cached recents and
 * resets the results area to the browse state. Mode 2 empties the search field and refocuses it.
 * Any other mode switches the fragment to show all results and refreshes them.
 */
package app.search;

import android.view.View;

import app.agenda.CacheManager;
import feedback.ViewFeedback;

public final class SearchActionListener implements View.OnClickListener {
    public final int mode;
    public final AppSearchFragment owner;
    public SearchActionListener(AppSearchFragment owner, int mode) {
        this.mode= mode;
        this.owner= owner;
    }
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                this.owner.collapseDragLayout();
                break;
            case 1:
                AppSearchFragment fragment = this.owner;
                {
                    // A failure while clearing the cache is swallowed, so the on-screen reset
                    // below still runs.
                    try {
                        CacheManager.getInstance(view.getContext()).clear();
                    } catch (Throwable ignored) {}
                    // The flag is cleared before the views are reset, so later rebuilds see that
                    // there are no recents.
                    fragment.hasRecents = false;
                    if (fragment.resultsContainer != null) {
                        fragment.resultsContainer.removeAllViews();
                    }
                    View header = fragment.headerContainer;
                    if (header != null) {
                        header.setVisibility(8);
                    }
                    // The header is reset and then the browse layout is shown. Both run even if
                    // the results and header containers were null.
                    fragment.resetHeader();
                    fragment.showBrowseLayout();
                    break;
                }
            case 2:
                AppSearchFragment fragment2 = this.owner;
                fragment2.searchInput.setText("");
                fragment2.searchInput.requestFocus();
                break;
            default:
                AppSearchFragment fragment3 = this.owner;
                // Setting showAllResults before updateResults is what makes the refresh list every
                // result, and the more frame is hidden because nothing remains to expand.
                fragment3.showAllResults = true;
                fragment3.moreFrame.setVisibility(8);
                ViewFeedback.perform(view);
                fragment3.updateResults();
                break;
        }
    }
}
