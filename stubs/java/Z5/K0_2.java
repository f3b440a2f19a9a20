package Z5;

/** Stand-in for Crashlytics' recorded event (Crashlytics internals are not served): one non-fatal event. */
public final class K0_2 {
}
