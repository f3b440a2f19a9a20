package d2;

/** Stand-in for Crashlytics' core (not served): y is its report controller. */
public class c_2 {
    public Object y;
}
