package app.agenda;

/**
 * One entry of the search recents (CacheManager): kind 1 an app launched from search (package,
 * class, label, user serial), kind 0 a search query.
 */
public final class AgendaEntry {
    public final int kind;
    public final String packageName;
    public final String className;
    public final String label;
    public final long userSerial;
    public final String query;
    public final long time;

    public AgendaEntry(int kind, String packageName, String className, String label, long userSerial, String query, long time) {
        this.kind = kind;
        this.packageName = packageName;
        this.className = className;
        this.label = label;
        this.userSerial = userSerial;
        this.query = query;
        this.time = time;
    }
}
