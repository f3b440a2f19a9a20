package app.badges;

import java.util.HashMap;

/**
 * Unread notification counts per "package:userId", filled by the notification listener and read
 * by the dock and folders. Callers lock the store to swap the whole map.
 */
public final class BadgeStore {
    public static final BadgeStore instance = new BadgeStore();

    public final HashMap<String, Integer> counts = new HashMap<>();

    public synchronized void clear() {
        counts.clear();
    }

    /** The count for the package under the user with the given hash, 0 when none is stored. */
    public synchronized int getBadgeCount(String packageName, int userHash) {
        Integer count = counts.get(packageName + ":" + userHash);
        return count == null ? 0 : count;
    }
}
