/*
 * Runs onboarding as a chain of steps, all held in static fields shared with the listeners and
 * runnables in this package. start posts the first step. showStep sets up each step and gives it a
 * runnable that calls showStep with the next index. Past the last step, or when skipped, the flow
 * resets and may show the icon picker dialog. showHint and resolveHint record the current hint and
 * the action a skip should run.
 */
package app.onboarding;

import app.layout.motion.TaskRunnable;

import app.opus.launcher.InsetsListener;
import app.feature.AppCallbacks;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;

import app.iconpack.PurchaseDialog;
import app.widget.crash.Analytics;

/**
 * Drives the three-step onboarding hint flow.
 */
public abstract class OnboardingManager {

    public static boolean started;
    public static boolean skipped;
    public static Runnable pendingAction;

    // Hint-mode state
    public static String hintType;
    public static Button hintButton;
    public static View hintView;

    /**
     * Indexed by step number, so showStep accepts steps 0 to 2 and treats 3 or more as completion.
     */
    public static final InsetsListener[] STEPS = {new InsetsListener(1), new InsetsListener(2), new InsetsListener(3)};

    public static void start(MainActivity activity) {
        // Repeated calls are ignored until reset clears the flag, so only one flow runs at a time.
        if (started) return;
        started = true;
        skipped = false;
        pendingAction = null;
        hintType = null;
        Analytics.logEvent(null, "onboarding_start");

        // Short delay before the first step
        new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(activity, 3), 700);
    }

    public static void showStep(MainActivity activity, int step) {
        // After a skip, any step callbacks still posted end here without doing anything.
        if (skipped) return;
        if (step >= 3) {
            Analytics.logEvent(null, "onboarding_complete");
            reset();
            maybeShowIconPicker(activity);
            return;
        }

        InsetsListener kind = STEPS[step];

        // Moves on to the next step
        OnboardingStepRunnable advance = new OnboardingStepRunnable(activity, step, 0);

        // A kind type of 1 posts the tip through a TaskRunnable, 2 posts a TipRunnable after 200
        // ms, and any other value posts MainActivityTask mode 4 after 200 ms. Each first collapses
        // the sheet and returns to the home page.
        switch (kind.type) {
            case 1:
                activity.setSheetExpanded(false);
                activity.goToHomePage(false);
                FrameLayout anchor = activity.findViewById(R.id.main_container);
                // Without the main container the step is skipped at once, so the flow moves on
                // instead of stalling.
                if (anchor == null) {
                    advance.run();
                    break;
                }
                TipRunnable tip = new TipRunnable(activity, advance, 0);
                anchor.post(new TaskRunnable(activity, 27, tip));
                break;
            case 2:
                activity.setSheetExpanded(false);
                activity.goToHomePage(false);
                FrameLayout decor = activity.findViewById(R.id.main_container);
                if (decor == null) {
                    advance.run();
                    break;
                }
                decor.postDelayed(new TipRunnable(activity, advance, 2), 200);
                break;
            default:
                activity.setSheetExpanded(false);
                activity.goToHomePage(false);
                FrameLayout parent2 = activity.findViewById(R.id.main_container);
                if (parent2 == null) {
                    advance.run();
                    break;
                }
                parent2.postDelayed(new MainActivityTask(activity, 4), 200);
                break;
        }
    }

    public static void showHint(String type, Runnable action) {
        // Type and action are recorded before the button check, so a skip can still run the action
        // even with no hint button.
        hintType = type;
        pendingAction = action;
        Analytics.logEventWithParam("onboarding_hint_shown", "type", type);

        if (hintButton == null) {
            return;
        }

        // Keep the hint button above views added after the hint appears
        Handler handler = new Handler(Looper.getMainLooper());
        // Raising the button at 0, 250 and 600 ms keeps it above views added shortly after the
        // hint appears.
        handler.post(new HintRunnable(0));
        handler.postDelayed(new HintRunnable(1), 250);
        handler.postDelayed(new HintRunnable(2), 600);
    }

    public static void resolveHint(String type, String result) {
        Analytics.logEventWithParams("onboarding_hint_resolved", "type", type, "result", result);
        // Once a hint is answered, a later skip must not run its action.
        pendingAction = null;
    }

    public static void reset() {
        if (hintView != null) {
            ViewGroup parent = (ViewGroup) hintView.getParent();
            if (parent != null) {
                parent.removeView(hintView);
            }
            hintView = null;
        }
        if (hintButton != null) {
            ViewGroup parent = (ViewGroup) hintButton.getParent();
            if (parent != null) {
                parent.removeView(hintButton);
            }
            hintButton = null;
        }
        pendingAction = null;
        hintType = null;
        // Clearing started lets start run the flow again later.
        started = false;
    }

    public static void maybeShowIconPicker(MainActivity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        android.content.SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("opus_prefs", Context.MODE_PRIVATE);
        // The picker is offered at most once, and only when "sync_status" equals 2.
        if (prefs.getBoolean("opus_icon_picker_shown", false)) return;
        android.content.SharedPreferences sync = activity.getApplicationContext().getSharedPreferences("opus_icon_sync", Context.MODE_PRIVATE);
        if (sync.getInt("sync_status", 0) != 2)
            return;

        // commit writes synchronously, so the shown flag is saved before the dialog can fail or
        // the app can stop.
        prefs.edit().putBoolean("opus_icon_picker_shown", true).commit();
        try {
            Dialog dialog = new PurchaseDialog(activity, new AppCallbacks(1));
            dialog.setOnDismissListener(new MainDismissAction(activity, 1));
            dialog.show();
        } catch (Throwable ignored) {
        }
    }
}
