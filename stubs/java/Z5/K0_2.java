package Z5;

/** Stand-in for Crashlytics' recorded event (Google's backend service: not rebuilt here): one non-fatal event. */
public final class K0_2 {
}
