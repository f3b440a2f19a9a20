/*
 * Holds everything needed for one launch and performs it when run, so the launch can be queued as
 * a Runnable. The constructor only stores its eight arguments, and run() chooses the LauncherUtils
 * call by mode and passes the stored values to it unchanged. If that call returns false,
 * fallbackCallback.finish() is called; on success nothing else happens here.
 */
package app.prime.flow;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;
import android.util.Log;

import app.anim.SurfaceHost;

import app.launcher.util.LauncherUtils;

public final class LaunchAnimTask implements Runnable {

    public final int      mode;
    public final Activity activity;
    public final String   packageName;
    public final String   className;
    public final UserHandle userHandle;
    public final Rect            sourceBounds;
    public final Bundle          launchOptions;
    public final SurfaceHost fallbackCallback;

    public LaunchAnimTask(Activity activity, String packageName, String className,
            UserHandle userHandle, Rect sourceBounds, Bundle launchOptions,
            SurfaceHost fallbackCallback, int mode) {
        this.mode             = mode;
        this.activity         = activity;
        this.packageName      = packageName;
        this.className        = className;
        this.userHandle       = userHandle;
        this.sourceBounds     = sourceBounds;
        this.launchOptions    = launchOptions;
        this.fallbackCallback = fallbackCallback;
    }

    @Override public final void run() {
        // Mode 0 starts a pinned shortcut; every other value, such as 1 or -1, falls to the
        // default branch and launches the app by package and class name.
        switch (mode) {
            case 0: {
                boolean ok = LauncherUtils.launchPinnedShortcut(
                        activity, packageName, className, userHandle, sourceBounds, launchOptions);
                if (!ok) fallbackCallback.finish();
                break;
            }
            default: {
                // The debug line is written before the launch, so it appears even when the launch
                // then fails.
                Log.d("OpusAnim", "prepareLaunch onComplete \u2192 dispatch launch (delay=0ms)");
                boolean ok = LauncherUtils.launchApp(
                        activity, packageName, className, userHandle, sourceBounds, launchOptions);
                if (!ok) fallbackCallback.finish();
                break;
            }
        }
    }
}
