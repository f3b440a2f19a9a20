package app.core;

/**
 * Takes a new surface size on the render thread: the live view is laid out again and redrawn.
 */
public final class SizeRunnable implements Runnable {
    public final OpusWallpaperEngine engine;
    public final int width;
    public final int height;
    public final int mode;

    public SizeRunnable(OpusWallpaperEngine engine, int width, int height, int mode) {
        this.engine = engine;
        this.width = width;
        this.height = height;
        this.mode = mode;
    }

    @Override
    public final void run() {
        engine.layoutLiveView(width, height);
        if (!engine.playerActive) {
            engine.drawFrame();
        }
    }
}
