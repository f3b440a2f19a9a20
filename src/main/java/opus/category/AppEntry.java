package opus.category;

/**
 * One app of a category: its package, launch activity, label and the serial number of its user
 * (0 for the current user). The key is the package, followed by ":" and the serial for other users.
 */
public final class AppEntry {
    public String packageName;
    public String className;
    public String label;
    public long userSerial;

    /** Splits a key into package and user serial ("0" when the key names no user). */
    public static String[] parseKey(String key) {
        int i = key.lastIndexOf(':');
        if (i <= 0) {
            return new String[]{key, "0"};
        }
        return new String[]{key.substring(0, i), key.substring(i + 1)};
    }

    public String getKey() {
        return userSerial != 0 ? packageName + ":" + userSerial : packageName;
    }

    public String toJson() {
        return getKey();
    }
}
