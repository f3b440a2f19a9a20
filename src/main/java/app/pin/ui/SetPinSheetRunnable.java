/*
 * Deferred steps of SetPinDialogFragment, picked by mode. Mode 0 closes the sheet and then reports
 * success to its listener. Any other mode clears the pad and returns to the enter step. Both check
 * isActive first, so a runnable that fires after the sheet is gone does nothing.
 */
package app.pin.ui;

public final class SetPinSheetRunnable implements Runnable {

    public final int mode;
    public final SetPinDialogFragment sheet;

    public SetPinSheetRunnable(SetPinDialogFragment setPinSheet, int i) {
        this.mode = i;
        this.sheet = setPinSheet;
    }

    @Override
    public final void run() {
        SetPinDialogFragment pinSheet = this.sheet;
        switch (this.mode) {
            case 0:
                if (pinSheet.isActive()) {
                    // The sheet is dismissed before the listener is called, and the listener is
                    // called only if one is set.
                    pinSheet.dismissSheet();
                    PinListener pinListener = pinSheet.listener;
                    if (pinListener != null) {
                        pinListener.onAuthenticated();
                        return;
                    }
                    return;
                }
                return;
            default:
                if (pinSheet.isActive()) {
                    pinSheet.pinPad.reset();
                    // Step 0 is STEP_ENTER, so the user types a PIN again from the start.
                    pinSheet.advanceStep(0);
                    return;
                }
                return;
        }
    }
}
