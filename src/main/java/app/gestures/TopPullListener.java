package app.gestures;

/** Holds the factory that makes the in-app update manager. */
public final class TopPullListener {
    public final Object factory;

    public TopPullListener(Object factory) {
        this.factory = factory;
    }
}
