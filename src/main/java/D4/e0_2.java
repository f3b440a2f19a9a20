package D4;

/**
 * A host's log, with one channel per level and kind: {@link #I} error, {@link #B}/{@link #C}/
 * {@link #D} warning, {@link #E}/{@link #F}/{@link #G} info, {@link #J} debug and {@link #H}
 * verbose.
 */
public abstract class e0_2 implements A3.i_2 {
    public Q_2 B;
    public Q_2 C;
    public Q_2 D;
    public Q_2 E;
    public Q_2 F;
    public Q_2 G;
    public Q_2 H;
    public Q_2 I;
    public Q_2 J;
}
