/*
 * Deferred pin pad actions picked by mode. Mode 0 starts the lockout countdown. Mode 1 hands the
 * entered digits to the pin-entered listener as a string. Any other mode hides the message view
 * and redraws the dots.
 */
package app.pin.ui;

import zennotec.launcher.opus.ui.vault.OpusPinPad;

public final class PinPadRunnable implements Runnable {

    public final int mode;
    public final OpusPinPad pad;
    public PinPadRunnable(OpusPinPad opusPinPad, int i) {
        this.mode = i;
        this.pad = opusPinPad;
    }

    @Override
    public final void run() {
        OpusPinPad pinPad = this.pad;
        switch (this.mode) {
            case 0:
                int i = OpusPinPad.MODE_PIN;
                pinPad.startLockoutCountdown();
                return;
            case 1:
                PinEntryListener pinEntryListener = pinPad.pinEnteredListener;
                // Without a listener, the finished entry is simply dropped.
                if (pinEntryListener != null) {
                    // The buffer is read when this runs, not when it was posted, so changes to
                    // entered made in between are included.
                    pinEntryListener.onPinEntered(pinPad.entered.toString());
                }
                return;
            default:
                pinPad.messageView.setVisibility(8);
                pinPad.refreshDots();
                return;
        }
    }
}
