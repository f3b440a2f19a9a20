package app.menu;

import android.widget.PopupWindow;

import app.images.effects.WallpaperHelper;
import app.ui.volume.VolumePopup;

/**
 * Dismissal of a popup window: kind 0 a popup menu (removes its dim overlay and runs its dismiss
 * task), kind 1 the volume popup (stops its auto-hide timer and its receiver).
 */
public final class DismissListener implements PopupWindow.OnDismissListener {
    public final int kind;
    public final Object owner;

    public DismissListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        if (kind == 0) {
            ((WallpaperHelper) owner).onPopupDismissed();
            return;
        }
        VolumePopup volume = (VolumePopup) owner;
        if (volume.hideTask != null) {
            volume.handler.removeCallbacks(volume.hideTask);
            volume.hideTask = null;
        }
        if (volume.receiverRegistered) {
            try {
                volume.context.unregisterReceiver(volume.volumeReceiver);
            } catch (Exception ignored) {
            }
            volume.receiverRegistered = false;
        }
        volume.popup = null;
    }
}
