/*
 * Checks a completed PIN from the pad against VaultManager and moves the BiometricPinSheet on. A
 * match resets the failure count, fades the dots and, 200 ms later on the main thread, runs
 * UnlockRunnable mode 1 to close the sheet. A miss records a failure, then either locks the pad or
 * shows an error message.
 */
package app.pin.ui;

import android.os.Handler;
import android.os.Looper;

import app.launcher2.VaultManager;

/**
 * Checks the PIN entered on the pin pad of a {@link BiometricPinSheet}.
 */
public final class PinEntryHandler implements PinEntryListener, BiometricListener {
    public final BiometricPinSheet host;

    public PinEntryHandler(BiometricPinSheet host) {
        this.host = host;
    }

    @Override
    public void onPinEntered(String entered) {
        BiometricPinSheet fragment = host;
        // Skipped once the sheet is detached or being removed, since requireContext below would
        // throw.
        if (!fragment.isActive()) return;
        VaultManager vaultManager = VaultManager.getInstance(fragment.requireContext());
        if (vaultManager.isLockedOut()) return;
        if (vaultManager.checkPin(entered)) {
            vaultManager.resetFailedAttempts();
            fragment.pinPad.fadeDots();
            new Handler(Looper.getMainLooper())
                    .postDelayed(new UnlockRunnable(fragment, 1), 200);
        } else {
            vaultManager.recordFailedAttempt();
            // Checked again after recording, so the miss that reaches the limit locks the pad at
            // once instead of showing the message.
            if (vaultManager.isLockedOut()) {
                fragment.pinPad.lockPad();
            } else {
                fragment.pinPad.showMessage(fragment.getString(2131952575));
            }
        }
    }

}
