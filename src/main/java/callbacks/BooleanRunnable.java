package callbacks;

import app.core.OpusWallpaperEngine;

/**
 * Applies a visibility change on the render thread. On becoming visible the background is rebuilt
 * when its settings changed meanwhile, otherwise rendering resumes; on hiding it pauses.
 */
public final class BooleanRunnable implements Runnable {
    public final int mode;
    public final OpusWallpaperEngine engine;
    public final boolean value;

    public BooleanRunnable(int mode, OpusWallpaperEngine engine, boolean value) {
        this.mode = mode;
        this.engine = engine;
        this.value = value;
    }

    @Override
    public final void run() {
        OpusWallpaperEngine engine = this.engine;
        if (value) {
            if (!engine.buildBackgroundKey().equals(engine.backgroundKey)) {
                engine.updateBackground();
            } else {
                engine.resumeRendering();
            }
        } else {
            engine.pauseRendering();
        }
    }
}
