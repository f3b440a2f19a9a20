/*
 * Deferred task that launches an app through the main activity with a stored package name,
 * timestamp and optional view reference.
 */
package app.wallpaper.ui;

import android.view.View;

import zennotec.launcher.opus.MainActivity;

import java.lang.ref.WeakReference;

public final class ViewUpdateTask implements Runnable {
    public final MainActivity activity;
    public final String packageName;
    public final long timestamp;
    /**
     * Held weakly so a pending task does not keep the view alive; the view may be gone when the
     * task runs.
     */
    public final WeakReference viewRef;

    public ViewUpdateTask(MainActivity mainActivity, String packageName, long timestamp, WeakReference weakReference) {
        this.activity = mainActivity;
        this.packageName = packageName;
        this.timestamp = timestamp;
        this.viewRef = weakReference;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        String packageName = this.packageName;
        long timestamp = this.timestamp;
        WeakReference weakReference = this.viewRef;
        boolean returnedFromApp = MainActivity.returnedFromApp;
        // With no reference, or one already cleared, null is passed on to launchApp.
        View view = null;
        if (weakReference != null) {
            mainActivity.getClass();
            view = (View) weakReference.get();
        }
        mainActivity.launchApp(packageName, timestamp, view);
    }
}
