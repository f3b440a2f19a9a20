package c6;

/** Stand-in for Crashlytics' session event recorder (Crashlytics internals are not served): x is its event store. */
public final class c_2 {
    public Object x = new a_2();
}
