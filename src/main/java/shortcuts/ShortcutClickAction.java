/*
 * Starts the picked ShortcutInfo through the LauncherApps system service, passing null source
 * bounds and null start options.
 */
package shortcuts;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.widget.Toast;

import zennotec.launcher.opus.R;

/**
 * Starts an app shortcut picked from a long-press menu. Kind 3 is the categories page. A start that
 * fails shows a short toast.
 */
public final class ShortcutClickAction implements Runnable {
    public final Object owner;
    public final Context context;
    public final ShortcutInfo shortcut;
    public final int kind;
    public final boolean animate;

    public ShortcutClickAction(Object owner, Context context, ShortcutInfo shortcut, int kind, boolean animate) {
        this.owner = owner;
        this.context = context;
        this.shortcut = shortcut;
        this.kind = kind;
        this.animate = animate;
    }

    @Override
    public final void run() {
        try {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            // When the service lookup returns null, nothing starts and no toast is shown.
            if (launcherApps != null) launcherApps.startShortcut(shortcut, null, null);
        } catch (Exception e) {
            // Any Exception from the lookup or the start ends here and does not propagate to the
            // caller.
            Toast.makeText(context, context.getString(R.string.pin_cannot_start), Toast.LENGTH_SHORT).show();
        }
    }
}
