package B0;

/**
 * An audio renderer, with its event dispatcher ({@link #b1}).
 */
public class Q_2 {
    public d2.e_2 b1;
}
