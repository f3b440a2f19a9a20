package player;

/** The player's internal listener (media3's ExoPlayerImpl.ComponentListener): the player it reports to. */
public final class PlayerListener {
    public final PlayerCore player;

    public PlayerListener(PlayerCore player) {
        this.player = player;
    }
}
