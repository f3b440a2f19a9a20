package z0;

/** A popup host whose option set (a) a CallbackAdapter of kind 3 selects items in. */
public class Q_2 {
    public s0.Q_2 a;
}
