/*
 * Shows a rendered bitmap in a preview ImageView, but only while the activity is neither finishing
 * nor destroyed. Otherwise the bitmap is dropped. Both mode branches run the same steps, so the
 * mode value does not change the result.
 */
package app.iconpack;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import zennotec.launcher.opus.ui.icon.IconPackActivity;

/** Sets a rendered bitmap on a preview ImageView if the activity is still alive. */
public final class ImageSetTask implements Runnable {
    public final int mode;
    public final IconPackActivity activity;
    public final ImageView imageView;
    public final Bitmap bitmap;

    public ImageSetTask(IconPackActivity activity, ImageView imageView, Bitmap bitmap, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    public void run() {
        int op = mode;
        Bitmap bmp = bitmap;
        ImageView view = imageView;
        Activity act = activity;
        switch (op) {
            case 0: {
                String[] classNames = IconPackActivity.suggestedPackages;
                // Work posted by a loader can arrive after the activity closes, and this check
                // skips setting images on views of a torn-down activity.
                if (!act.isFinishing() && !act.isDestroyed()) {
                    view.setImageBitmap(bmp);
                    return;
                }
                return;
            }
            default: {
                String[] classNames = IconPackActivity.suggestedPackages;
                if (!act.isFinishing() && !act.isDestroyed()) {
                    view.setImageBitmap(bmp);
                    return;
                }
                return;
            }
        }
    }
}
