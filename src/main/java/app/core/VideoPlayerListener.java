package app.core;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

/**
 * Falls back to the still image when the wallpaper video cannot be played.
 */
public final class VideoPlayerListener implements Player.Listener {
    public final OpusWallpaperEngine engine;

    public VideoPlayerListener(OpusWallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        android.util.Log.d("OpusWallpaper", "video failed: " + error.getMessage());
        engine.showVideoStill();
    }
}
