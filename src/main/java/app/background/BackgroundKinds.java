/*
 * Maps each background kind number to its stored name and back; kinds start at 1, so kind k is
 * NAMES[k - 1], and an unknown name or a kind outside 1..3 throws IllegalArgumentException.
 */
package app.background;

/**
 * The stored names of the background kinds: 1 live, 2 reactive, 3 wallpaper.
 */
public final class BackgroundKinds {
    public static final String[] NAMES = {"LIVE", "REACTIVE", "WALLPAPER"};

    private BackgroundKinds() {}

    public static int fromName(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                // For example, "REACTIVE" at index 1 gives kind 2.
                return i + 1;
            }
        }
        throw new IllegalArgumentException("Unknown background kind: " + name);
    }

    public static String nameOf(int kind) {
        if (kind < 1 || kind > NAMES.length) {
            throw new IllegalArgumentException("Unknown background kind: " + kind);
        }
        return NAMES[kind - 1];
    }
}
