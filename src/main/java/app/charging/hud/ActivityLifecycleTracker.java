/*
 * Keeps a process-wide count of resumed activities and a weak reference to the most recently
 * resumed one, fed by the application's activity lifecycle callbacks. Resume raises the count and
 * replaces the tracked activity; pause lowers it, and when it reaches zero every OverlayHost in
 * callbacks is told to dismiss. Destroy drops the tracked activity only when it is the one being
 * destroyed. One shared instance comes from getInstance.
 */
package app.charging.hud;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built tracker to
     * other threads.
     */
    public static volatile ActivityLifecycleTracker instance;

    // Number of currently resumed activities
    public int resumedCount = 0;

    // Use WeakReference to prevent memory leaks when, for example, an Activity gets destroyed
    public WeakReference<Activity> currentActivity = new WeakReference<>(null);

    // Overlays that are dismissed once no activity is resumed
    public final ArrayList<OverlayHost> callbacks = new ArrayList<>();

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // A different activity being destroyed leaves the tracked reference untouched.
        if (currentActivity.get() == activity) {
            currentActivity.clear();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Clamped so a pause without a matching resume cannot drive the count below zero.
        resumedCount = Math.max(0, resumedCount - 1);

        // No activity is resumed any more: dismiss every registered overlay
        if (resumedCount == 0) {
            // Iterating over a copy lets the callbacks list change during the loop without a
            // ConcurrentModificationException.
            for (OverlayHost callback : new ArrayList<>(callbacks)) {
                callback.dismiss();
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Read before the increment, so it is false only on the transition from zero resumed
        // activities to one.
        boolean wasForeground = resumedCount > 0;
        resumedCount++;

        currentActivity = new WeakReference<>(activity);

        if (!wasForeground) {
            for (OverlayHost callback : new ArrayList<>(callbacks)) {
                callback.getClass();
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    public final static ActivityLifecycleTracker getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // racing threads from each creating one.
        if (instance == null) {
            synchronized (ActivityLifecycleTracker.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleTracker();
                }
            }
        }
        return instance;
    }
}
