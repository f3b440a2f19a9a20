package app.viewtree;

/** Holds the shared settings flags that {@link app.prefs.FlagsHolder} reads through to. */
public final class SettingsStore {
    public static volatile int flags;

    private SettingsStore() {
    }

    public static int readFlags() {
        return flags;
    }
}
