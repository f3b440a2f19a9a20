package app.player;

import androidx.media3.ui.PlayerControlView;

/** The playback-speed choices offered by a player's settings list, and the one now selected. */
public final class PlayerOptionHolder {
    public final PlayerControlView playerView;
    public final float[] options;
    public final int selectedIndex;

    public PlayerOptionHolder(PlayerControlView playerView, float[] options, int selectedIndex) {
        this.playerView = playerView;
        this.options = options;
        this.selectedIndex = selectedIndex;
    }
}
