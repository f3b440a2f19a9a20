package app.search;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.agenda.CacheManager;

/**
 * Opens a Google web search for the query, records it as a recent query and closes the search.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final int mode;
    public final AppSearchFragment fragment;
    public final String query;

    public SearchClickListener(AppSearchFragment fragment, String query, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public final void onClick(View view) {
        final AppSearchFragment f = fragment;
        final String q = query;
        // Any failure in this block ends the click silently, partway through.
        try {
            // Uri.encode escapes the query, e.g. cat food becomes cat%20food.
            Uri uri = Uri.parse("https://www.google.com/search?q=" + Uri.encode(q));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            f.startActivity(intent);
            try {
                // A failure to record the query is swallowed on its own so the layout still
                // collapses; a failure to start the activity skips both steps.
                CacheManager.getInstance(view.getContext()).addRecentQuery(q);
            } catch (Throwable ignored) {}
            f.collapseDragLayout();
        } catch (Throwable ignored) {
        }
    }
}
