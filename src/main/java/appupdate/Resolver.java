package appupdate;

import app.gestures.TopPullListener;

/** The one update-manager provider of the process, made on first use. */
public final class Resolver {
    public static TopPullListener instance;

    private Resolver() {
    }
}
