package app.core;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import animated.AnimatedBackgroundView;
import app.theme.ThemeEvent;
import app.theme.ThemeSelectionListener;

/**
 * Draws an animated background onto a wallpaper surface for the month set last. DelayedAction and
 * CalendarEventsLoader (kind 0) post its steps; the flags tell which steps are already posted.
 */
public class PinWallpaperService implements ThemeSelectionListener {
    public AnimatedBackgroundView backgroundView;
    public SurfaceHolder surfaceHolder;
    public boolean frameScheduled;
    public boolean updateScheduled;
    public int year;
    public int month;

    public void setMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public void start() {
        if (backgroundView != null) backgroundView.start();
    }

    public void stop() {
        if (backgroundView != null) backgroundView.stop();
    }

    /** Stops the animation and forgets the steps posted, so none of them runs on. */
    public void pause() {
        stop();
        frameScheduled = false;
        updateScheduled = false;
    }

    public void release() {
        if (backgroundView != null) backgroundView.releaseResources();
    }

    public void update() {
        if (backgroundView != null) backgroundView.refreshSettings();
    }

    public void draw() {
        if (backgroundView == null || surfaceHolder == null) return;
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas == null) return;
        try {
            backgroundView.draw(canvas);
        } finally {
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void onThemeSelected(ThemeEvent event) {
        update();
        draw();
    }
}
