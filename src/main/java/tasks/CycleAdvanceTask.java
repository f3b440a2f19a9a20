package tasks;

import app.calendar.GalleryWidgetFragment;

/**
 * The first change of one gallery tile after its stagger delay (kind 6); GalleryTimerTask then
 * changes it every 10 s.
 */
public final class CycleAdvanceTask implements Runnable {
    public final int slot;
    public final int kind;
    public final Object target;

    public CycleAdvanceTask(int slot, int kind, Object target) {
        this.slot = slot;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        GalleryWidgetFragment gallery = (GalleryWidgetFragment) target;
        if (gallery.isReady() && !gallery.cycleStarted) {
            gallery.loadCyclePhoto(slot, false);
        }
    }
}
