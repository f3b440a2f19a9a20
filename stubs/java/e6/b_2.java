package e6;

/** Stand-in for Crashlytics' app settings (Google's backend service: not rebuilt here). */
public class b_2 {
}
