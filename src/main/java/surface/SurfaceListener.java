package surface;

import android.media.MediaPlayer;

/**
 * A player drawing into a shared surface.
 */
public final class SurfaceListener {
    public final MediaPlayer player;

    public SurfaceListener(MediaPlayer player) {
        this.player = player;
    }
}
