/*
 * Keeps an in-memory list of recents, loaded once from prefs when the single instance is built and
 * rewritten whole as a JSON string after each change. recordLaunch and addRecentQuery first drop
 * an older matching entry, then go through add, which puts the new entry in front, trims the tail
 * and saves. removeApp and clear save directly. Each change after construction and each snapshot
 * holds lock, while the enabled flag is read outside it.
 */
package app.agenda;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The search's recents: apps launched from the search and queries typed into it, newest first,
 * at most MAX_ENTRIES, kept as JSON in prefs opus_search_recents/entries. While disabled
 * (opus_search_recents/enabled) nothing is recorded or shown.
 */
public final class CacheManager {
    public static final int MAX_ENTRIES = 12;
    public static CacheManager instance;

    public final Object lock = new Object();
    public final SharedPreferences preferences;
    public final ArrayList<AgendaEntry> entries = new ArrayList<>();

    public CacheManager(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences("opus_search_recents", 0);
        try {
            JSONArray array = new JSONArray(preferences.getString("entries", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // Null fields are left out by JSONObject.put when saving, so optString falls back
                // to null for them and optInt and optLong to 0.
                entries.add(new AgendaEntry(o.optInt("kind"), o.optString("pkg", null), o.optString("cls", null),
                        o.optString("label", null), o.optLong("serial"), o.optString("query", null), o.optLong("time")));
            }
        } catch (Exception e) {
            // A malformed array or element discards whatever was already read, so the recents
            // start empty rather than half-loaded.
            entries.clear();
        }
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        return preferences.getBoolean("enabled", true);
    }

    public void setEnabled(boolean enabled) {
        preferences.edit().putBoolean("enabled", enabled).apply();
    }

    public boolean isAvailable() {
        return isEnabled();
    }

    /**
     * A copy, so callers can iterate while another thread records.
     */
    public List<AgendaEntry> snapshot() {
        synchronized (lock) {
            return new ArrayList<>(entries);
        }
    }

    public void recordLaunch(long userSerial, String packageName, String className, String label) {
        if (!isEnabled() || packageName == null) return;
        synchronized (lock) {
            Iterator<AgendaEntry> it = entries.iterator();
            while (it.hasNext()) {
                AgendaEntry e = it.next();
                // Matches on package and user serial together, so the same app under another user
                // stays a separate entry.
                if (e.kind == 1 && packageName.equals(e.packageName) && e.userSerial == userSerial) it.remove();
            }
            add(new AgendaEntry(1, packageName, className, label, userSerial, null, System.currentTimeMillis()));
        }
    }

    public void addRecentQuery(String query) {
        if (!isEnabled() || query == null || query.trim().isEmpty()) return;
        String q = query.trim();
        synchronized (lock) {
            Iterator<AgendaEntry> it = entries.iterator();
            while (it.hasNext()) {
                AgendaEntry e = it.next();
                // Case-insensitive and trimmed: typing " Maps" after "maps" leaves one entry,
                // "Maps".
                if (e.kind == 0 && q.equalsIgnoreCase(e.query)) it.remove();
            }
            add(new AgendaEntry(0, null, null, null, 0, q, System.currentTimeMillis()));
        }
    }

    /** Drops the app's entries, for every user (the package was removed). */
    public void removeApp(String packageName) {
        synchronized (lock) {
            Iterator<AgendaEntry> it = entries.iterator();
            while (it.hasNext()) {
                AgendaEntry e = it.next();
                if (e.kind == 1 && packageName.equals(e.packageName)) it.remove();
            }
            // Saves even when nothing was removed.
            save();
        }
    }

    public void clear() {
        synchronized (lock) {
            entries.clear();
            save();
        }
    }

    /**
     * Callers hold lock. Newest goes to index 0; with 12 entries stored, a 13th pushes the oldest
     * (index 12) out.
     */
    private void add(AgendaEntry entry) {
        entries.add(0, entry);
        while (entries.size() > MAX_ENTRIES) entries.remove(entries.size() - 1);
        save();
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (AgendaEntry e : entries) {
                array.put(new JSONObject().put("kind", e.kind).put("pkg", e.packageName).put("cls", e.className)
                        .put("label", e.label).put("serial", e.userSerial).put("query", e.query).put("time", e.time));
            }
        } catch (Exception ignored) {
            // If any entry fails to serialize, nothing is written and the previously stored list
            // stays.
            return;
        }
        // apply writes asynchronously; the in-memory list is what reads see meanwhile.
        preferences.edit().putString("entries", array.toString()).apply();
    }
}
