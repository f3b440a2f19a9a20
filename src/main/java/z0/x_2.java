package z0;

/** A playlist item as the player holds it: b is its current timeline. */
public class x_2 {
    public s0.Q_2 b;
}
