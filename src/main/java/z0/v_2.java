package z0;

/** The media player's own listener: w is the player whose metadata (k0) it passes on. */
public class v_2 {
    public final y_2 w;

    public v_2(y_2 player) {
        this.w = player;
    }
}
