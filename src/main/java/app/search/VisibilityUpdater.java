package app.search;

import android.view.View;

/**
 * Posted update for the results area. It applies only while the fragment is attached and loadSeq
 * still equals the token, so no newer load has started since it was posted.
 */
public final class VisibilityUpdater implements Runnable {
    public final int mode;
    public final AppSearchFragment fragment;
    public final int expectedToken;

    public VisibilityUpdater(AppSearchFragment fragment, int expectedToken, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.expectedToken = expectedToken;
    }

    @Override
    public final void run() {
        final AppSearchFragment f = fragment;
        // Mode 0 hides and clears the results; any other mode shows the panel empty with the
        // status message.
        if (mode == 0) {
            if (f.isAdded() && expectedToken == f.loadSeq.get()) {
                if (f.resultsPanel != null) {
                    f.resultsPanel.setVisibility(View.GONE);
                }
                if (f.statusText != null) {
                    f.statusText.setVisibility(View.GONE);
                }
                if (f.resultsContainer != null) {
                    f.resultsContainer.removeAllViews();
                }
                if (f.resultsHeader != null) {
                    f.resultsHeader.setText("");
                }
            }
        } else if (f.isAdded() && expectedToken == f.loadSeq.get()) {
            if (f.resultsPanel != null) {
                f.resultsPanel.setVisibility(View.VISIBLE);
            }
            if (f.resultsContainer != null) {
                f.resultsContainer.removeAllViews();
            }
            if (f.statusText != null) {
                f.statusText.setText(f.getString(2131952078));
                f.statusText.setVisibility(View.VISIBLE);
            }
        }
    }
}
