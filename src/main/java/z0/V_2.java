package z0;

/** The timeline of a playlist, made of the timelines (h) of its items. */
public abstract class V_2 extends s0.Q_2 {
    public s0.Q_2[] h;
}
