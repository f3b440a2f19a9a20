/*
 * Click handler for one theme item: if it was built with primeLocked true, it only shows a short
 * Prime feature toast; otherwise it asks the ThemeManager for the given activity to apply the
 * item's theme id.
 */
package app.wallpaper.ui;

import android.view.View;
import android.widget.Toast;

import app.theme.ThemeEvent;
import app.theme.ThemeManager;

import zennotec.launcher.opus.IconTestActivity;

public final class IconTestClickListener implements View.OnClickListener {
    public final IconTestActivity activity;
    public final boolean primeLocked;
    public final ThemeEvent item;

    /**
     * All three values are fixed at construction, so the lock state cannot change for a listener
     * that already exists.
     */
    public IconTestClickListener(IconTestActivity activity, boolean primeLocked, ThemeEvent item) {
        this.activity = activity;
        this.primeLocked = primeLocked;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        int i = IconTestActivity.DEFAULT_INDEX;
        IconTestActivity activity = this.activity;
        if (this.primeLocked) {
            Toast.makeText(activity, "Prime feature", Toast.LENGTH_SHORT).show();
        } else {
            ThemeManager.getInstance(activity).setTheme(this.item.id);
        }
    }
}
