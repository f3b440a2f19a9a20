/*
 * Reacts to clicks on the keyboard screen by switching on the fixed kind: both branches first call
 * haptic feedback on the clicked view, then either finish the activity or call
 * AppSettings.getInstance and AppSettings.launch with it.
 */
package app.dispatch;

import android.view.View;

import zennotec.launcher.opus.keyboard.OpusKeyboardActivity;
import feedback.ViewFeedback;
import app.prime.flow.AppSettings;

/** Click handler of the keyboard screen: kind 0 closes it, any other kind opens the settings. */
public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Set once at construction, so one class can back several buttons; only the value 0 is treated
     * specially.
     */
    public final int kind;
    public final OpusKeyboardActivity activity;

    public ActivityClickListener(OpusKeyboardActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        int requestCode = OpusKeyboardActivity.REQUEST_CODE;
        switch (kind) {
            case 0 -> {
                ViewFeedback.haptic(view);
                activity.finish();
            }
            default -> {
                ViewFeedback.haptic(view);
                AppSettings.getInstance(activity);
                AppSettings.launch(activity);
            }
        }
    }
}
