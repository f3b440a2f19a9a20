package C1;

/**
 * An update of the player's playback info: b operations acknowledged, d whether a position
 * discontinuity happened (with reason e), f the new playback info.
 */
public class C_2 {
    public int b;
    public boolean d;
    public int e;
    public Object f;
}
