package D1;

/**
 * Holds the two parts ({@link #y}, {@link #z}) a new value is built from.
 */
public class n_2 {
    public Object y;
    public Object z;
}
