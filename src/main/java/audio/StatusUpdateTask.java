package audio;

import app.calendar.GalleryWidgetFragment;

/**
 * Brings the gallery widget in line with its folder access (kind 2): with access its photos are
 * loaded again, without it the folder picker comes back.
 */
public final class StatusUpdateTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean granted;

    public StatusUpdateTask(int kind, Object target, boolean granted) {
        this.kind = kind;
        this.target = target;
        this.granted = granted;
    }

    @Override
    public void run() {
        GalleryWidgetFragment gallery = (GalleryWidgetFragment) target;
        if (!gallery.isAdded()) return;
        if (granted) {
            gallery.loadPhotosInBackground();
        } else {
            gallery.showFolderPickerState();
        }
    }
}
