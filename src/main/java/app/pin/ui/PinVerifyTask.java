/*
 * For kind 0, asks the vault fragment to show the biometric prompt; for any other kind, acts on
 * the PIN held in the fragment's pinBuffer. The result depends on the fragment's vaultMode and
 * subMode, which this task both reads and advances, while firstPin holds the first entry of a new
 * PIN until it is confirmed. VaultManager checks and stores the PIN and counts failed attempts.
 * Handled outcomes end in dismissAndNotify, showError, or a cleared buffer with refreshed dots and
 * prompt.
 */
package app.pin.ui;

import app.launcher2.VaultManager;
import zennotec.launcher.opus.R;

public final class PinVerifyTask implements Runnable {
    public final int kind;
    public final VaultFragment host;

    public PinVerifyTask(VaultFragment vaultFragment, int i) {
        this.kind = i;
        this.host = vaultFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.host.showBiometricPrompt();
                return;
            default: {
                VaultFragment fragment = this.host;
                final StringBuilder pin = fragment.pinBuffer;
                // A detached fragment is left alone: nothing is verified and no attempt is
                // recorded.
                if (!fragment.isAdded()) {
                    return;
                }
                final String pinStr = pin.toString();
                final VaultManager vaultManager = VaultManager.getInstance(fragment.requireContext());
                // Mode 0 verifies the PIN, mode 1 sets a new one, mode 2 verifies the old one and then sets a new one
                int i = fragment.vaultMode;
                if (i == 0) {
                    // While locked out the PIN is not checked at all, so even a correct PIN is
                    // refused and no attempt is counted.
                    if (vaultManager.isLockedOut()) {
                        fragment.showError(fragment.getString(R.string.biometric_error_lockout));
                        return;
                    }
                    // A match clears the failure count before the vault closes.
                    if (vaultManager.checkPin(pinStr)) {
                        vaultManager.resetFailedAttempts();
                        fragment.dismissAndNotify();
                        return;
                    } else {
                        // A wrong PIN is recorded and leaves mode and subMode unchanged.
                        vaultManager.recordFailedAttempt();
                        fragment.showError(fragment.getString(2131953188));
                        return;
                    }
                }
                // Any vaultMode other than 0, 1 or 2 leaves everything untouched.
                if (i != 1) {
                    if (i != 2) {
                        return;
                    }
                    final int i2 = fragment.subMode;
                    // The first step of a change: the old PIN must pass the same lockout check and
                    // comparison as in mode 0. On success the buffer is emptied and subMode 1 asks
                    // for the new PIN.
                    if (i2 == 0) {
                        if (vaultManager.isLockedOut()) {
                            fragment.showError(fragment.getString(R.string.biometric_error_lockout));
                            return;
                        }
                        if (vaultManager.checkPin(pinStr)) {
                            vaultManager.resetFailedAttempts();
                            fragment.subMode = 1;
                            pin.setLength(0);
                            fragment.updateDots();
                            fragment.updatePrompt();
                            return;
                        }
                        vaultManager.recordFailedAttempt();
                        fragment.showError(fragment.getString(2131953188));
                        return;
                    }
                    // Any subMode other than 0 and 1 is the confirmation step. For example, first
                    // "5678" and then "5678" stores the PIN and closes; "5679" instead clears
                    // firstPin and drops back to subMode 1 with an error, without returning to the
                    // old-PIN step.
                    if (i2 != 1) {
                        if (pinStr.equals(fragment.firstPin)) {
                            vaultManager.setPin(pinStr);
                            fragment.dismissAndNotify();
                            return;
                        } else {
                            fragment.firstPin = null;
                            fragment.subMode = 1;
                            fragment.showError(fragment.getString(2131953189));
                            return;
                        }
                    }
                    // The entry is kept as firstPin and subMode 2 asks for it again; control then
                    // falls through to the shared reset below.
                    fragment.firstPin = pinStr;
                    fragment.subMode = 2;
                } else {
                    // Mode 1 skips the old-PIN check; any subMode but 1 is treated as the
                    // confirmation step.
                    final int i3 = fragment.subMode;
                    if (i3 == 1) {
                        fragment.firstPin = pinStr;
                        fragment.subMode = 2;
                    } else {
                        if (pinStr.equals(fragment.firstPin)) {
                            vaultManager.setPin(pinStr);
                            fragment.dismissAndNotify();
                            return;
                        }
                        fragment.firstPin = null;
                        fragment.subMode = 1;
                        fragment.showError(fragment.getString(2131953189));
                        return;
                    }
                }
                // Reached only after a first new PIN has been stored, so the confirmation starts
                // from an empty buffer.
                pin.setLength(0);
                fragment.updateDots();
                fragment.updatePrompt();
                return;
            }
        }
    }
}
