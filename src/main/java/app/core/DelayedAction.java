/*
 * Runs one PinWallpaperService action chosen by the mode given at construction, so a single
 * Runnable type can be posted for each step. Modes 0 to 4 draw, start, shut down, update or
 * refresh-and-draw; any other mode pauses.
 */
package app.core;

import animated.AnimatedBackgroundView;

public final class DelayedAction implements Runnable {
    public final int mode;
    public final PinWallpaperService target;

    public DelayedAction(PinWallpaperService viewModel, int mode) {
        this.mode = mode;
        this.target = viewModel;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.target.draw();
                break;
            }
            case 1: {
                this.target.start();
                break;
            }
            // Stops and releases the service before dropping backgroundView, so a later mode 4 run
            // skips the view refresh.
            case 2: {
                PinWallpaperService service = this.target;
                service.stop();
                service.release();
                service.backgroundView = null;
                break;
            }
            // Both scheduling flags are set to false first, so update runs with no frame or update
            // marked as scheduled.
            case 3: {
                PinWallpaperService service = this.target;
                service.frameScheduled = false;
                service.updateScheduled = false;
                service.update();
                break;
            }
            // The view refresh is skipped when no view exists, but draw still runs.
            case 4: {
                PinWallpaperService service = this.target;
                AnimatedBackgroundView view = service.backgroundView;
                if (view != null) {
                    view.refreshSettings();
                }
                service.draw();
                break;
            }
            default: {
                this.target.pause();
            }
        }
    }
}
