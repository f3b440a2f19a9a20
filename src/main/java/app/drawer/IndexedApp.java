package app.drawer;

/**
 * Holds an app together with a position.
 */
public final class IndexedApp {
    public final AppInfo app;
    public final int position;

    /**
     * Both fields are final, so a pair never changes once built.
     */
    public IndexedApp(AppInfo app, int position) {
        this.app = app;
        this.position = position;
    }
}
