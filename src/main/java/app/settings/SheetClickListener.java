/*
 * Handles the reset sheet's clicks, chosen by action: 0 gives feedback and cancels the countdown,
 * 1 calls m0(false, false), and any other value starts the countdown, but only when the confirm
 * field holds exactly "RESET".
 */
package app.settings;

import android.view.View;

import feedback.ViewFeedback;

public final class SheetClickListener implements View.OnClickListener {
    public final int action;
    public final ResetDialogFragment sheet;

    public SheetClickListener(ResetDialogFragment resetSheet, int index) {
        this.action = index;
        this.sheet = resetSheet;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ResetDialogFragment resetSheet = this.sheet;
                resetSheet.getClass();
                ViewFeedback.performFeedback(view);
                resetSheet.cancelCountdown(true);
                break;
            case 1:
                this.sheet.m0(false, false);
                break;
            default:
                ResetDialogFragment resetSheet2 = this.sheet;
                CharSequence text = resetSheet2.confirmField.getText();
                // A null text is treated as empty, which never matches, so the click does nothing.
                String value = text == null ? "" : text.toString();
                if ("RESET".equals(value)) {
                    ViewFeedback.performFeedback(view);
                    // CountdownTask step 0 runs as the fade's end action, so the countdown layout
                    // appears only after the content has faded out over 250 ms.
                    resetSheet2.contentLayout.animate().alpha(0.0f).setDuration(250L).withEndAction(new CountdownTask(resetSheet2, 0)).start();
                    break;
                }
                break;
        }
    }
}
