/*
 * Handles both feedback buttons. Action 0 records acceptance: it checks and sets the dialog's
 * responded guard, stores the done flag in opus_prefs, sets done on the FeedbackPrompt, logs
 * "accepted" and animates the dialog out. Any other action calls the dialog's decline(), which has
 * its own guard.
 */
package app.wallpaper.ui;

import android.app.Activity;
import android.view.View;

import app.launcher2.NotesRepository;
import app.settings.ActionDispatcher;

/**
 * Click handler for the feedback dialog: action 0 accepts, any other action declines.
 */
public final class PromptButtonListener implements View.OnClickListener {

    public final int action;
    public final FeedbackDialog dialog;


    public PromptButtonListener(FeedbackDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // Shares the guard with decline(), so tapping accept after decline, or tapping
                // accept twice, does nothing.
                if (dialog.responded)
                    return;
                dialog.responded = true;
                NotesRepository s = dialog.session;
                FeedbackPrompt prompt = (FeedbackPrompt) s.notes;
                Activity activity = (Activity) s.prefs;
                // The same done key that decline() sets after its fourth decline, here written on
                // the first accept.
                activity.getApplicationContext()
                        .getSharedPreferences("opus_prefs", 0)
                        .edit()
                        .putBoolean("opus.feedback.done", true)
                        .apply();
                // Also sets the flag in memory, so the running prompt sees the answer without
                // rereading prefs.
                prompt.done = true;
                FeedbackPrompt.logResult("accepted");
                dialog.animateOut(new ActionDispatcher(9, dialog));
                return;
            }
            default:
                dialog.decline();
        }
    }
}
