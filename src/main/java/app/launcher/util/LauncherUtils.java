package app.launcher.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.agenda.ViewSizeHelper;
import app.calendar.WeatherFragment;
import app.dispatch.KeyboardSheet;

import zennotec.launcher.opus.R;

import java.io.IOException;

/**
 * The launcher's app and shortcut launch helpers and its keyboard and image helpers, with the
 * profile, package and hub-widget helpers of {@link app.agenda.LauncherUtils}.
 */
public final class LauncherUtils extends app.agenda.LauncherUtils {

    public static final String TAG = "OpusLaunch";

    public static UserHandle userForSerial(Context context, long serialNumber) {
        return getUserForSerial(context, serialNumber);
    }

    public static java.util.List getAllApps(Context context) {
        return getLaunchableActivities(context);
    }

    public static java.util.ArrayList getHubWidgets(Context context) {
        return loadHubWidgets(context);
    }

    // ─── Launching ──────────────────────────────────────────────────────

    /** The on-screen bounds of the view the launch starts from, or null. */
    public static Rect sourceBounds(View anchor) {
        if (anchor == null) return null;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
    }

    /** A launch animation that grows the app's window out of the anchor view, or null. */
    public static Bundle launchOptions(View anchor) {
        if (anchor == null || anchor.getWidth() == 0 || anchor.getHeight() == 0) return null;
        return ActivityOptions.makeScaleUpAnimation(anchor, 0, 0, anchor.getWidth(), anchor.getHeight()).toBundle();
    }

    /** Starts the app's activity (its launch activity when {@code className} is null) from the anchor view. */
    public static boolean launchApp(Activity activity, String packageName, String className, UserHandle user,
            View anchor, Object callback) {
        if (packageName == null) return false;
        // Launch counts and times feed the drawer's recents row and the search ranking.
        ViewSizeHelper.getInstance(activity).recordUsage(packageName, user);
        return launchApp(activity, packageName, className, user, sourceBounds(anchor), launchOptions(anchor));
    }

    public static boolean launchWithAnimation(Activity activity, String packageName, String className, UserHandle user,
            View anchor, Object callback) {
        return launchApp(activity, packageName, className, user, anchor, callback);
    }

    /** Starts the app's activity in the given profile; false when it cannot be started. */
    public static boolean launchApp(Context context, String packageName, String className, UserHandle user,
            Rect sourceBounds, Bundle options) {
        if (packageName == null) return false;
        try {
            if (user == null) user = Process.myUserHandle();
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            if (className == null) {
                if (user.equals(Process.myUserHandle())) {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent == null) return false;
                    intent.setSourceBounds(sourceBounds);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent, options);
                    return true;
                }
                java.util.List<android.content.pm.LauncherActivityInfo> activities =
                        launcherApps.getActivityList(packageName, user);
                if (activities.isEmpty()) return false;
                className = activities.get(0).getComponentName().getClassName();
            }
            launcherApps.startMainActivity(new ComponentName(packageName, className), user, sourceBounds, options);
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "launch of " + packageName + " failed", e);
            return false;
        }
    }

    /** Starts a pinned shortcut; false when it cannot be started. */
    public static boolean launchPinnedShortcut(Context context, String packageName, String shortcutId, UserHandle user,
            Rect sourceBounds, Bundle options) {
        try {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            launcherApps.startShortcut(packageName, shortcutId, sourceBounds, options,
                    user == null ? Process.myUserHandle() : user);
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "shortcut " + shortcutId + " of " + packageName + " failed", e);
            return false;
        }
    }

    /** Starts a shortcut, or the fallback intent when the shortcut cannot be started. */
    public static boolean launchShortcut(Activity activity, String packageName, String shortcutId, UserHandle user,
            Intent fallback, View anchor, Object callback) {
        if (shortcutId != null
                && launchPinnedShortcut(activity, packageName, shortcutId, user, sourceBounds(anchor), launchOptions(anchor))) {
            return true;
        }
        if (fallback == null) return false;
        try {
            activity.startActivity(new Intent(fallback).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), launchOptions(anchor));
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "shortcut intent failed", e);
            return false;
        }
    }

    /** Starts a home item: its shortcut, else its stored intent, else the app itself. */
    public static boolean launchWithFallback(Activity activity, String packageName, String shortcutId, UserHandle user,
            String intentUri, View anchor, Object callback) {
        Intent intent = null;
        if (intentUri != null) {
            try {
                intent = Intent.parseUri(intentUri, 0);
            } catch (java.net.URISyntaxException e) {
                Log.w(TAG, "bad intent " + intentUri, e);
            }
        }
        if (shortcutId != null || intent != null) {
            return launchShortcut(activity, packageName, shortcutId, user, intent, anchor, callback);
        }
        return launchApp(activity, packageName, null, user, anchor, callback);
    }

    // ─── Keyboard ───────────────────────────────────────────────────────

    /**
     * Binds the in-app keyboard to a text field of a sheet; the list (else the sheet itself) makes
     * room for the keyboard.
     */
    public static KeyboardSheet attachKeyboardInsets(Dialog dialog, EditText editText, View list) {
        View container = list;
        if (container == null && dialog != null) container = dialog.findViewById(R.id.design_bottom_sheet);
        if (container == null) container = editText.getRootView();
        return KeyboardSheet.attach(editText, container);
    }

    /** Binds the in-app keyboard to a text field of a dialog, which makes room for it. */
    public static KeyboardSheet attachWindowInsets(Dialog dialog, EditText editText) {
        return attachKeyboardInsets(dialog, editText, null);
    }

    // ─── Images and icons ───────────────────────────────────────────────

    public static Bitmap decodeBitmap(int length, byte[] data) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length);
        if (bitmap == null) throw new IOException("BitmapFactory returned null");
        return bitmap;
    }

    /** The icon of a weather condition; day and night share the icons. */
    public static int weatherIconFor(String condition, boolean isDay) {
        return WeatherFragment.weatherIconFor(condition);
    }
}
