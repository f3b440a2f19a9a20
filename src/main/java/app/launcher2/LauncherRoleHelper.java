/*
 * Checks whether this app is the device's home launcher and asks the user to make it so.
 * isDefaultLauncher answers once through queryIsDefaultLauncher and keeps the result in volatile
 * static fields. requestDefaultLauncher tries the role request first, then a chain of settings
 * screens, and stops at the first one that starts.
 */
package app.launcher2;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import app.compat.RoleManagerCompat;
import app.icon.load.NamedDaemonThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class LauncherRoleHelper {
    public static volatile boolean cachedIsDefault;
    public static volatile boolean cacheReady;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedDaemonThreadFactory(8));

    public static boolean isDefaultLauncher(Context context) {
        // Once cacheReady is set, calls return the stored value without a new package-manager
        // lookup.
        if (!cacheReady) {
            cachedIsDefault = queryIsDefaultLauncher(context);
            cacheReady = true;
        }
        return cachedIsDefault;
    }

    public static void requestDefaultLauncher(Activity activity, int requestCode) {
        // The role path runs only on API 29 and up, and its result reaches the activity's
        // onActivityResult under requestCode. An unavailable role or any exception falls through
        // to the settings screens.
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                RoleManager roleManager = (RoleManager) activity.getSystemService("role");
                if (roleManager != null && RoleManagerCompat.isRoleAvailable(roleManager)) {
                    activity.startActivityForResult(RoleManagerCompat.createRequestRoleIntent(roleManager), requestCode);
                    return;
                }
            } catch (Exception e) {
                Log.w("DefaultLauncherHelper", "RoleManager failed: " + e.getMessage());
            }
        }
        try {
            // The fallback opens this app's system details page, addressed by a package URI built
            // from the package name.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e2) {
            Log.w("DefaultLauncherHelper", "App details fallback failed: " + e2.getMessage());
            // If the details page cannot start, the two settings actions are tried in order. Each
            // failure moves on to the next, and if both fail the method returns with nothing
            // opened.
            String[] actions = {"android.settings.HOME_SETTINGS", "android.settings.MANAGE_DEFAULT_APPS_SETTINGS"};
            int length = actions.length;
            int i = 0;
            while (true) {
                if (i < length) {
                    try {
                        activity.startActivity(new Intent(actions[i]));
                        return;
                    } catch (Exception ignored) {
                        i++;
                    }
                } else {
                    return;
                }
            }
        }
    }

    public static boolean queryIsDefaultLauncher(Context context) {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            ResolveInfo resolveActivity = context.getPackageManager().resolveActivity(intent, 65536);
            // No resolved HOME activity yields false. Otherwise the package that owns the resolved
            // activity must equal this app's package.
            if (resolveActivity != null) {
                return context.getPackageName().equals(resolveActivity.activityInfo.packageName);
            }
            return false;
        } catch (Exception ignored) {
            // On a lookup failure, a previously cached answer is preferred over a plain false.
            if (cacheReady) {
                return cachedIsDefault;
            }
            return false;
        }
    }
}
