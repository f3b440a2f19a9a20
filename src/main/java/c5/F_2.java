package c5;

/** A view's relative padding: start, top, end, bottom. */
public final class F_2 {
    public int a;
    public int b;
    public int c;
    public int d;
}
