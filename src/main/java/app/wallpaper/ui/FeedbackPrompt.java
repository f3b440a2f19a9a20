/*
 * Holds the review-prompt state as a lazily created process-wide singleton and performs the
 * outcome actions. launchReviewFlow passes the activity and review info to the manager and chains
 * an InsetsListener. If that call throws, it falls back to openStoreListing. openStoreListing
 * tries a market: link, then the web listing, and logs "store" or "fail". Every result goes
 * through logResult to one analytics event with a "result" parameter.
 */
package app.wallpaper.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.opus.launcher.InsetsListener;
import app.widget.crash.Analytics;
import com.google.android.gms.internal.measurement.H1_2;

/**
 * Launches the Play in-app review flow, falls back to the store listing and logs the result.
 */
public final class FeedbackPrompt {

    /**
     * One, two and five days in milliseconds, with 86,400,000 ms per day.
     */
    public static final long[] DELAYS_MS = {
            86_400_000L,
            2 * 86_400_000L,
            5 * 86_400_000L
    };

    public static volatile FeedbackPrompt instance;

    public volatile boolean shown;
    public volatile H1_2 reviewManager;
    public volatile review.ReviewHandle reviewInfo;
    /** User accepted the ask. */
    public volatile boolean done;


    /**
     * Double-checked locking. The field is volatile and the prompt's flags are set before it is
     * published, so no thread sees a half-built instance.
     */
    public static FeedbackPrompt getInstance() {
        if (instance == null) {
            synchronized (FeedbackPrompt.class) {
                if (instance == null) {
                    FeedbackPrompt prompt = new FeedbackPrompt();
                    prompt.shown = false;
                    prompt.done = false;
                    instance = prompt;
                }
            }
        }
        return instance;
    }

    public static void logResult(String result) {
        Analytics.logEvent("feedback_prompt", "result", result);
    }

    /** Launch the Google Play in-app review sheet. */
    public final void launchReviewFlow(Activity a, H1_2 mgr, review.ReviewHandle info) {
        // Returns without doing anything when the activity is finishing or destroyed, so nothing
        // starts on a dying activity.
        if (a.isFinishing() || a.isDestroyed()) return;
        try {
            mgr
                    .a(a, info)
                    .b(new InsetsListener(27, this));
        } catch (Throwable t) {
            // Any throwable from the manager chain, including errors, is logged and sent to the
            // store fallback.
            Log.w("FeedbackPrompt", "launchReviewFlow threw", t);
            openStoreListing(a);
        }
    }

    /** Fallback: deep-link into Play to the host package. */
    public static void openStoreListing(Activity a) {
        if (a.isFinishing() || a.isDestroyed()) return;
        // Both links are built from the running app's own package name.
        String pkg = a.getPackageName();
        try {
            a.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + pkg)));
            logResult("store");
            return;
        } catch (Exception ignore) {}
        try {
            a.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            logResult("store");
            return;
        } catch (Exception ignore) {}
        Log.w("FeedbackPrompt", "no Play Store / browser to open listing");
        // Reached only when both startActivity calls threw.
        logResult("fail");
    }
}
