/*
 * Mode 0 collapses the suggestions area: it hides the container and footer, clears
 * recentAppsContainer and empties the hint text. Any other mode shows the container, clears
 * recentAppsContainer and shows the footer with a fixed string resource. Each view is null-checked
 * on its own, so a partly built layout is updated as far as it exists.
 */
package app.search;

import android.view.View;

/**
 * Posted update for the web-suggestions area. It applies only while the fragment is attached and loadSeq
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
        if (mode == 0) {
            // Example: a post made with token 3 does nothing once loadSeq reads 4.
            if (f.isAdded() && expectedToken == f.loadSeq.get()) {
                if (f.suggestionsContainer != null) {
                    f.suggestionsContainer.setVisibility(View.GONE);
                }
                if (f.suggestionsFooter != null) {
                    f.suggestionsFooter.setVisibility(View.GONE);
                }
                if (f.recentAppsContainer != null) {
                    f.recentAppsContainer.removeAllViews();
                }
                if (f.suggestionsHint != null) {
                    f.suggestionsHint.setText("");
                }
            }
        } else if (f.isAdded() && expectedToken == f.loadSeq.get()) {
            if (f.suggestionsContainer != null) {
                f.suggestionsContainer.setVisibility(View.VISIBLE);
            }
            if (f.recentAppsContainer != null) {
                f.recentAppsContainer.removeAllViews();
            }
            if (f.suggestionsFooter != null) {
                // The footer text is looked up by numeric resource id on each run.
                f.suggestionsFooter.setText(f.getString(2131952078));
                f.suggestionsFooter.setVisibility(View.VISIBLE);
            }
        }
    }
}
