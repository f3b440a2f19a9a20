/*
 * Runs one per-package action picked by an integer code against the main activity: 0 opens the
 * system app-details screen, 1 unhides, 2 hides, 3 unlocks, and any other value locks the package
 * through the vault manager. Hide and unhide refresh both the dock and the app list, while lock
 * and unlock reload only the app list; each vault action ends with a short toast.
 */
package app.wallpaper.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;
import app.launcher2.VaultManager;

public final class PackageActionTask implements Runnable {
    public final int action;
    public final MainActivity activity;
    public final String packageName;

    public PackageActionTask(MainActivity mainActivity, String packageName, int i) {
        this.action = i;
        this.activity = mainActivity;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        int i = this.action;
        MainActivity mainActivity = this.activity;
        String packageName = this.packageName;
        switch (i) {
            case 0:
                boolean returnedBeforeSettings = MainActivity.returnedFromApp;
                mainActivity.getClass();
                // The settings screen reads the target app from a URI with the package: scheme
                // built from the stored name.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + packageName));
                try {
                    mainActivity.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 1:
                boolean returnedBeforeUnhide = MainActivity.returnedFromApp;
                mainActivity.getClass();
                VaultManager.getInstance(mainActivity).unhidePackage(packageName);
                // The dock is refreshed before the app list reloads; hiding uses the same order.
                mainActivity.refreshDock();
                mainActivity.reloadApps();
                Toast.makeText(mainActivity, mainActivity.getString(R.string.label_app_shown), 0).show();
                return;
            case 2:
                boolean returnedBeforeHide = MainActivity.returnedFromApp;
                mainActivity.getClass();
                VaultManager.getInstance(mainActivity).hidePackage(packageName);
                mainActivity.refreshDock();
                mainActivity.reloadApps();
                Toast.makeText(mainActivity, mainActivity.getString(R.string.label_hidden), 0).show();
                return;
            case 3:
                boolean returnedBeforeUnlock = MainActivity.returnedFromApp;
                mainActivity.getClass();
                VaultManager.getInstance(mainActivity).unlockPackage(packageName);
                mainActivity.reloadApps();
                Toast.makeText(mainActivity, mainActivity.getString(R.string.label_app_unlocked), 0).show();
                return;
            // Any code other than 0 to 3, not only 4, ends up here and locks the package.
            default:
                boolean returnedBeforeLock = MainActivity.returnedFromApp;
                mainActivity.getClass();
                VaultManager.getInstance(mainActivity).lockPackage(packageName);
                mainActivity.reloadApps();
                Toast.makeText(mainActivity, mainActivity.getString(R.string.label_locked), 0).show();
                return;
        }
    }
}
