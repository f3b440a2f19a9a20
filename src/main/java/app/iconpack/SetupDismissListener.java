/*
 * Runs when a dialog is dismissed, chosen by mode. Mode 0 writes opus_app_setup_pending to the
 * opus_prefs preferences. It starts setup at once only when the given activity is a live
 * HostActivity. Other modes reset a FeedbackPrompt's shown flag. If the prompt was marked done, a
 * follow-up is posted 180 ms later on the main looper. Otherwise its review objects are dropped.
 */
package app.iconpack;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import app.pin.ui.DispatchRunnable;
import app.setup.AppSetup;
import app.wallpaper.ui.FeedbackPrompt;

/** Dismiss hooks: marks the app setup as pending (mode 0) or finishes the feedback prompt (other modes). */
public final class SetupDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Object target;   // Context (mode 0) or FeedbackPrompt (other modes)
    public final Activity activity;

    public SetupDismissListener(Object target, Activity activity, int mode) {
        this.mode = mode;
        this.target = target;
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        switch (mode) {
            case 0: {
                Context ctx = (Context) target;
                Activity act = activity;
                boolean setupRunning = AppSetup.setupRunning;
                // apply() writes in the background, so the flag counts as saved even if the
                // activity dies right after.
                ctx.getApplicationContext()
                        .getSharedPreferences("opus_prefs", 0)
                        .edit()
                        .putBoolean("opus_app_setup_pending", true)
                        .apply();
                // Setup starts immediately only for a HostActivity that is still alive.
                // Otherwise only the flag remains.
                boolean ok = act instanceof host.HostActivity
                        && !act.isFinishing() && !act.isDestroyed();
                if (ok) {
                    AppSetup.startSetupIfPending((host.HostActivity) act);
                }
                return;
            }
            default: {
                FeedbackPrompt prompt = (FeedbackPrompt) target;
                Activity act = activity;
                prompt.shown = false;
                if (prompt.done) {
                    // Resetting done first means a later dismiss does not post the follow-up
                    // twice.
                    prompt.done = false;
                    // The task goes through a new main-looper Handler, so it runs on the main
                    // thread whatever thread dismissed the dialog.
                    new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(prompt, 1, act), 180L);
                } else {
                    // Without a done state, the review objects are cleared and nothing more is
                    // scheduled.
                    prompt.reviewManager = null;
                    prompt.reviewInfo = null;
                }
                return;
            }
        }
    }
}
