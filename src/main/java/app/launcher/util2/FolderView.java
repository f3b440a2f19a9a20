package app.launcher.util2;

import status.Analytics;

/** The state of a background operation that failed, with its error. */
public final class FolderView extends Analytics {
    public final Throwable error;

    public FolderView(Throwable error) {
        this.error = error;
    }
}
