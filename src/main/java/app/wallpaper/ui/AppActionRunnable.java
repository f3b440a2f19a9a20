/*
 * Runs one of six actions on an app, chosen by the mode given at construction. Mode 0 opens the
 * system app-details settings screen. Modes 1 to 4 unhide, hide, unlock or lock the package
 * through the vault manager, then reload the apps and show a toast. Any other mode adds the app to
 * the current home grid page.
 */
package app.wallpaper.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;

import app.drawer.AppInfo;
import app.launcher2.VaultManager;
import app.search.HomeFragment;

public final class AppActionRunnable implements Runnable {
	/**
	 * Values above 4, and negative values, fall through to the add-to-home branch.
	 */
	public final int mode;
	public final MainActivity activity;
	public final AppInfo appInfo;

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				Context activity = this.activity;
				AppInfo appInfo = this.appInfo;
				boolean returnedFromApp = MainActivity.returnedFromApp;
				activity.getClass();
				try {
					// The package URI has the form package:<name>, and NEW_TASK opens the settings
					// screen in its own task.
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.parse("package:" + appInfo.packageName));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// A failure to start the settings screen is swallowed, so nothing is shown to
					// the user.
					activity.startActivity(intent);
				} catch (Exception e) {}
					break;
			}
			case 1: {
				MainActivity activity = this.activity;
				AppInfo appInfo = this.appInfo;
				boolean returnedFromApp = MainActivity.returnedFromApp;
				activity.getClass();
				VaultManager.getInstance(activity).unhidePackage(appInfo.packageName);
				// Apps are reloaded after the vault change and before the confirmation toast.
				activity.reloadApps();
				Toast.makeText(activity, activity.getString(R.string.app_unhid), Toast.LENGTH_SHORT).show();
				break;
			}
			case 2: {
				MainActivity activity = this.activity;
				AppInfo appInfo = this.appInfo;
				boolean returnedFromApp = MainActivity.returnedFromApp;
				activity.getClass();
				VaultManager.getInstance(activity).hidePackage(appInfo.packageName);
				activity.reloadApps();
				Toast.makeText(activity, activity.getString(R.string.app_hid), Toast.LENGTH_SHORT).show();
				break;
			}
			case 3: {
				MainActivity activity = this.activity;
				AppInfo appInfo = this.appInfo;
				boolean returnedFromApp = MainActivity.returnedFromApp;
				activity.getClass();
				VaultManager.getInstance(activity).unlockPackage(appInfo.packageName);
				activity.reloadApps();
				Toast.makeText(activity, activity.getString(R.string.label_app_removed_vault), Toast.LENGTH_SHORT).show();
				break;
			}
			case 4: {
				MainActivity activity = this.activity;
				AppInfo appInfo = this.appInfo;
				boolean returnedFromApp = MainActivity.returnedFromApp;
				activity.getClass();
				VaultManager.getInstance(activity).lockPackage(appInfo.packageName);
				activity.reloadApps();
				Toast.makeText(activity, activity.getString(R.string.app_added_vault), Toast.LENGTH_SHORT).show();
				break;
			}
			default: {
				MainActivity activity = this.activity;
				AppInfo appInfo = this.appInfo;
				boolean returnedFromApp = MainActivity.returnedFromApp;
				// Without a current grid page nothing happens, not even a toast.
				HomeFragment fragment = activity.currentGridPage();
				if (fragment != null) {
					String packageName = appInfo.packageName;
					String label = appInfo.label;
					// A false result is reported as a full home screen, using a longer toast.
					boolean success = fragment.addAppToGrid(appInfo.userSerial, packageName, appInfo.activityName);
					if (success) {
						Toast.makeText(activity, activity.getString(R.string.msg_added_to_home), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, activity.getString(R.string.msg_home_full), Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
		}
	}

	/**
	 * i is stored as mode.
	 */
	public AppActionRunnable(final MainActivity activity, final AppInfo appInfo, int i) {
		this.mode = i;
		this.activity = activity;
		this.appInfo = appInfo;
	}
}
