/*
 * The concrete OperatingSystem, carrying four immutable report fields that are each assigned once
 * by the constructor.
 */
package app.support;

/** The values of a crash report's operating system. */
public final class PlaceholderDrawable extends OperatingSystem {
    public final int platform;
    public final String version;
    public final String buildVersion;
    public final boolean jailbroken;

    /**
     * Arguments are stored as given, with no null or range checks, so platform may hold any int
     * and either string may be null.
     */
    public PlaceholderDrawable(int platform, String version, String buildVersion, boolean jailbroken) {
        this.platform = platform;
        this.version = version;
        this.buildVersion = buildVersion;
        this.jailbroken = jailbroken;
    }
}
