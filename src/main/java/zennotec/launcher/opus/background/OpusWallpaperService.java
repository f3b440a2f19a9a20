package zennotec.launcher.opus.background;

import android.service.wallpaper.WallpaperService;

import app.core.OpusWallpaperEngine;

/**
 * The launcher's live wallpaper. Each engine draws the background chosen in the app: a live or
 * reactive view, a still or parallax wallpaper, or a video.
 */
public final class OpusWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new OpusWallpaperEngine(this);
    }
}
