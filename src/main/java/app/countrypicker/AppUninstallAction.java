package app.countrypicker;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The discovery articles the user has opened, kept by link in "opus_read_articles", so the feed
 * can show them as read.
 */
public final class AppUninstallAction {
    private static volatile AppUninstallAction instance;

    private final SharedPreferences prefs;

    private AppUninstallAction(Context context) {
        prefs = context.getSharedPreferences("opus_read_articles", Context.MODE_PRIVATE);
    }

    public static AppUninstallAction getInstance(Context context) {
        if (instance == null) {
            synchronized (AppUninstallAction.class) {
                if (instance == null) {
                    instance = new AppUninstallAction(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Records the link as opened; a null or empty link is ignored. */
    public synchronized void markOpened(String link) {
        if (link == null || link.isEmpty()) {
            return;
        }
        Set<String> opened = new HashSet<>(prefs.getStringSet("links", new HashSet<>()));
        if (opened.add(link)) {
            prefs.edit().putStringSet("links", opened).apply();
        }
    }

    public synchronized boolean isRead(String link) {
        return link != null && prefs.getStringSet("links", new HashSet<>()).contains(link);
    }
}
