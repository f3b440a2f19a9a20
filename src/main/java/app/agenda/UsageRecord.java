package app.agenda;

/**
 * How often and when an app (package name, user serial suffix) was last launched, as stored by
 * ViewSizeHelper in prefs opus_app_usage as "count|time".
 */
public final class UsageRecord {
    public final String name;
    public final long suffix;
    public int count;
    public long time;

    public UsageRecord(String name, long suffix, int count, long time) {
        this.name = name;
        this.suffix = suffix;
        this.count = count;
        this.time = time;
    }
}
