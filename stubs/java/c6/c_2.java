package c6;

/** Stand-in for Crashlytics' session event recorder (Google's backend service: not rebuilt here): x is its event store. */
public final class c_2 {
    public Object x = new a_2();
}
