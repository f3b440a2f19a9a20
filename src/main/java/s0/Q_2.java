package s0;

/** A media timeline: p() tells whether it is empty, g fills a period by its uid. */
public abstract class Q_2 {

    public abstract boolean p();

    public abstract O g(Object periodUid, O period);
}
