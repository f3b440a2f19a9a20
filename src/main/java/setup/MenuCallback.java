package setup;

import android.app.Activity;

import app.launcher2.LauncherRoleHelper;

/**
 * The "set as default launcher" card of a popup menu. Kind 1 asks the system for the home role with
 * request code 1001, as MainActivity does.
 */
public final class MenuCallback implements Runnable {
    public final Activity activity;
    public final int kind;

    public MenuCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity != null) LauncherRoleHelper.requestDefaultLauncher(activity, 1001);
    }
}
