package f;

/**
 * One panel of a window: its feature id ({@link #a}) and its menu ({@link #h}).
 */
public class u_2 {
    public int a;
    public k.k_2 h;
}
