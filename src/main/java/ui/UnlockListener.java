package ui;

import app.prime.flow.PrimeStateListener;
import zennotec.launcher.opus.WallpaperActivity;

/** Tells the wallpaper screen when Prime is bought or lost, so premium items lock or unlock. */
public final class UnlockListener implements PrimeStateListener {
    public final WallpaperActivity activity;
    public final int kind;

    public UnlockListener(WallpaperActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onPrimeChanged(boolean premium, boolean lifetime) {
        activity.runOnUiThread(() -> activity.setUnlocked(premium));
    }
}
