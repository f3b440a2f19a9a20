package app.agenda;

import android.content.Context;

/** The context that the development-platform lookup of {@link ViewSizeHelper} reads its resources and assets from. */
public final class DelayedShowRunnable {
    public final Context context;

    public DelayedShowRunnable(Context context) {
        this.context = context;
    }
}
