/*
 * Holds three report-collection switches fixed at construction; each final field takes its
 * matching constructor argument, so the flags never change.
 */
package features;

/** Which crash reports the settings allow. */
public final class FeatureFlags {
    public final boolean collectReports;
    public final boolean collectAnrs;
    public final boolean collectBuildIds;

    public FeatureFlags(boolean collectReports, boolean collectAnrs, boolean collectBuildIds) {
        this.collectReports = collectReports;
        this.collectAnrs = collectAnrs;
        this.collectBuildIds = collectBuildIds;
    }
}
