/*
 * Puts a loaded icon drawable on a stored ImageView, but only while the stored MainActivity is
 * neither finishing nor destroyed, so a result that arrives after the screen closes leaves the
 * view untouched.
 */
package app.wallpaper.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.icon.load.IconCallback;

import zennotec.launcher.opus.MainActivity;

public final class IconImageCallback implements IconCallback {
    public final int mode;
    public final MainActivity activity;
    public final ImageView imageView;

    public IconImageCallback(MainActivity mainActivity, ImageView imageView, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.imageView = imageView;
    }

    @Override
    public final void onIconReady(Drawable iconDrawable) {
        // Mode 0 and every other value run the same steps.
        switch (this.mode) {
            case 0: {
                MainActivity mainActivity = this.activity;
                ImageView imageView = this.imageView;
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    imageView.setImageDrawable(iconDrawable);
                    return;
                }
                return;
            }
            default: {
                MainActivity mainActivity2 = this.activity;
                ImageView imageView2 = this.imageView;
                if (!mainActivity2.isFinishing() && !mainActivity2.isDestroyed()) {
                    imageView2.setImageDrawable(iconDrawable);
                    return;
                }
                return;
            }
        }
    }
}
