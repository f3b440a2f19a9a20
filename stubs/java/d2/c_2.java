package d2;

/** Stand-in for Crashlytics' core (Google's backend service: not rebuilt here): y is its report controller. */
public class c_2 {
    public Object y;
}
