package z0;

/** A popup host whose option set (a) a CallbackAdapter of kind 3 selects items in. */
public class Q_2 {
    public s0.Q_2 a;
    /** As the player's playback info (GenericTask kind 2): period id, position and start position (us). */
    public G0.A_2 b; public long d; public long s;
}
