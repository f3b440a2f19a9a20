package e6;

/** Stand-in for Crashlytics' app settings (not served). */
public class b_2 {
}
