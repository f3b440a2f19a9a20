package app.core;

/**
 * Engine work by mode: 0 draws a frame, 1 rebuilds the background, 2 releases the view and the
 * player when the engine is destroyed, 3 takes up a new surface, 4 follows a theme change, and 5
 * clears the loaded bitmap (on the main thread, where Glide requests are cleared).
 */
public final class EngineRunnable implements Runnable {
    public final OpusWallpaperEngine engine;
    public final int mode;

    public EngineRunnable(OpusWallpaperEngine engine, int mode) {
        this.engine = engine;
        this.mode = mode;
    }

    @Override
    public final void run() {
        OpusWallpaperEngine engine = this.engine;
        switch (mode) {
            case 0:
                engine.drawFrame();
                return;
            case 1:
                engine.updateBackground();
                return;
            case 2:
                engine.releasePlayer();
                if (engine.liveView != null) {
                    engine.liveView.stop();
                    engine.liveView.releaseResources();
                    engine.liveView = null;
                }
                return;
            case 3:
                engine.layoutLiveViewToSurface();
                // A video takes the surface itself; drawing a canvas first would keep it out.
                if (engine.playerActive) {
                    engine.attachPlayerSurface();
                } else {
                    engine.drawFrame();
                }
                return;
            case 4:
                if (engine.liveView != null) {
                    engine.liveView.refreshSettings();
                }
                if (!engine.playerActive) {
                    engine.drawFrame();
                }
                return;
            default:
                engine.clearBitmap();
                return;
        }
    }
}
