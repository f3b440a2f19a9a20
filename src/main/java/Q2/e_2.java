package Q2;

/**
 * The constraint trackers of background work: battery charging ({@link #w}), battery not low
 * ({@link #x}), network ({@link #y}) and storage not low ({@link #z}).
 */
public class e_2 {
    public Object w;
    public Object x;
    public Object y;
    public Object z;
}
