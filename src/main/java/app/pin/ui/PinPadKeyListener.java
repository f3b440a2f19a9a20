/*
 * Handles two kinds of key on the vault PIN pad: kind 0 is a backspace on the fragment's shared
 * pinBuffer, and any other kind asks the fragment to show the biometric prompt.
 */
package app.pin.ui;

import android.view.View;

public final class PinPadKeyListener implements View.OnClickListener {
    public final int kind;
    public final VaultFragment host;

    public PinPadKeyListener(VaultFragment vaultFragment, int i) {
        this.kind = i;
        this.host = vaultFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                VaultFragment fragment = this.host;
                StringBuilder sb = fragment.pinBuffer;
                // Backspace: drop the last entered digit
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                    fragment.updateDots();
                }
                return;
            }
            default:
                this.host.showBiometricPrompt();
                return;
        }
    }
}
