package app.review;

import android.content.Context;

/**
 * Stand-in for the Play in-app review service client (Google's backend service: not rebuilt here): it
 * only keeps the context the review manager was made with; no review flow is available.
 */
public final class ReviewClient {
    public final Context context;

    public ReviewClient(Context context) {
        this.context = context;
    }
}
