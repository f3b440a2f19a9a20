/*
 * Click listener for two extra pin pad buttons, chosen by mode. Mode 0 calls deleteDigit(false).
 * Any other mode starts biometric authentication on the host sheet of the pad's PinEntryHandler.
 * Both do nothing while the pad is locked.
 */
package app.pin.ui;

import android.view.View;

import zennotec.launcher.opus.ui.vault.OpusPinPad;

public final class PinPadClickListener implements View.OnClickListener{
    public final int mode;
    public final OpusPinPad pad;
    public PinPadClickListener(OpusPinPad opusPinPad, int i) {
        this.mode = i;
        this.pad = opusPinPad;
    }

    @Override
    public final void onClick(View view) {
        OpusPinPad opusPinPad = this.pad;
        switch (this.mode) {
            case 0:
                if (!opusPinPad.locked) {
                    opusPinPad.deleteDigit(false);
                }
                return;
            default:
                if (!opusPinPad.locked) {
                    BiometricListener biometricListener = opusPinPad.biometricListener;
                    // The cast requires the pad's biometric listener to be a PinEntryHandler. With
                    // no listener set, the click is ignored.
                    if (biometricListener != null) {
                        ((PinEntryHandler) biometricListener).host.startBiometricAuth();
                    }
                }
                return;
        }
    }
}
