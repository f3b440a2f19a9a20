package callbacks;

import app.zones.ZoneHintView;
import zennotec.launcher.opus.ui.icon.IconPackActivity;

/**
 * Runs when the icon-pack screen's sync hint is dismissed (kind 20): the screen forgets the hint
 * and shows the stored sync state again.
 */
public final class CallbackAction implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg;

    public CallbackAction(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        IconPackActivity activity = (IconPackActivity) target;
        if (activity.syncTask == (ZoneHintView) arg) {
            activity.syncTask = null;
            activity.updateSyncStatus();
        }
    }
}
