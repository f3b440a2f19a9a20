package m2;

/** Holds the wrapper of an open SQLite database, so one wrapper serves each database (w). */
public final class a_2 {
    public Object w;
}
