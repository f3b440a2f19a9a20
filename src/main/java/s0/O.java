package s0;

/** A period of a media timeline; e is its position in the window (microseconds). */
public class O {
    public long e;
}
