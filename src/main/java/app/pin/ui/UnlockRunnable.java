/*
 * Deferred actions for a BiometricPinSheet, picked by mode. Mode 0 starts biometric
 * authentication. Any other mode, which PinEntryHandler posts 200 ms after a correct PIN, closes
 * the sheet and then calls its listener's onConfirmed.
 */
package app.pin.ui;

public final class UnlockRunnable implements Runnable {

    public final int mode;
    public final BiometricPinSheet fragment;
    public UnlockRunnable(BiometricPinSheet biometricPinSheet, int i) {
        this.mode = i;
        this.fragment = biometricPinSheet;
    }

    @Override
    public final void run() {
        BiometricPinSheet biometricPinSheet = this.fragment;
        switch (this.mode) {
            case 0:
                biometricPinSheet.startBiometricAuth();
                return;
            default:
                // The sheet may have gone away during the delay. In that case there is neither a
                // dismissal nor a callback.
                if (biometricPinSheet.isActive()) {
                    biometricPinSheet.dismissSheet();
                    // The listener is read only after dismissSheet and is skipped when it is null.
                    PinSheetListener pinSheetListener = biometricPinSheet.listener;
                    if (pinSheetListener != null) {
                        pinSheetListener.onConfirmed();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
