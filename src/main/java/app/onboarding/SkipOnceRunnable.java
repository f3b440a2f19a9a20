/*
 * Dismisses a popup through the given WallpaperHelper. The first run reports a skip to
 * OnboardingManager: "settings_hub" for mode 0, "widget_toggle" for any other mode. The shared
 * one-element array lets several runnables on the same popup report the skip just once.
 */
package app.onboarding;

import app.images.effects.WallpaperHelper;

/**
 * Dismisses the popup, reporting the hint as skipped the first time only.
 */
public final class SkipOnceRunnable implements Runnable {

    public final int mode;
    public final boolean[] shown;
    public final WallpaperHelper callback;

    public SkipOnceRunnable(boolean[] shown, WallpaperHelper callback, int mode) {
        this.mode = mode;
        this.shown = shown;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Once the flag is set, later runs only dismiss, so the skip is never logged twice
                // and a later resolution is not overwritten.
                if (shown[0]) {
                    callback.dismissPopup();
                    return;
                }
                shown[0] = true;
                OnboardingManager.resolveHint("settings_hub", "skip");
                callback.dismissPopup();
                return;
            default:
                if (shown[0]) {
                    callback.dismissPopup();
                    return;
                }
                shown[0] = true;
                OnboardingManager.resolveHint("widget_toggle", "skip");
                callback.dismissPopup();
        }
    }
}
