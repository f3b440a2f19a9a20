/*
 * Routes three callbacks, r, s and t, either to a BiometricPinSheet (kind 0) or, for any other
 * kind, to a VaultFragment, casting the stored host to match. BiometricPinSheet.startBiometricAuth
 * creates it and passes it to an ActionDispatcher together with the prompt info. The branches that
 * touch views first check isAdded, so a late callback on a detached fragment changes nothing.
 */
package app.pin.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sheet.BaseSheetFragment;

/* Biometric prompt callback shared by the PIN sheet (kind 0) and the vault screen. */
public final class PinSheetAction extends com.bumptech.glide.c_2 {
    /**
     * Must match the host's real type: 0 needs a BiometricPinSheet and anything else a
     * VaultFragment, or the casts throw ClassCastException.
     */
    public final int kind;
    public final BaseSheetFragment host;

    public PinSheetAction(BaseSheetFragment baseSheetFragment, int i) {
        super();
        this.kind = i;
        this.host = baseSheetFragment;
    }

    private final void doNothing() {
    }

    @Override
    public final void r() {
        // For the sheet this is a no-op. For the vault it restores the fingerprint view: it hides
        // successView, fades fadeView back to full opacity over 175 ms, shows the icon and
        // refreshes the prompt.
        switch (this.kind) {
            case 0:
                break;
            default: {
                VaultFragment fragment = (VaultFragment) this.host;
                if (!fragment.isAdded()) {
                    return;
                }
                View view = fragment.successView;
                if (view != null) {
                    view.setVisibility(8);
                }
                View fadeView = fragment.fadeView;
                if (fadeView != null) {
                    fadeView.animate().alpha(1.0f).setDuration(175L).start();
                }
                ImageView imageView = fragment.fingerprintIcon;
                if (imageView != null) {
                    imageView.setVisibility(0);
                }
                fragment.updatePrompt();
                break;
            }
        }
    }

    @Override
    public final void s() {
        // For the sheet a message appears on the pin pad while the sheet stays open. For the vault
        // this does the same restore as r(), but sets the status text instead of calling
        // updatePrompt.
        switch (this.kind) {
            case 0: {
                BiometricPinSheet biometricPinSheet = (BiometricPinSheet) this.host;
                if (!biometricPinSheet.isAdded()) {
                    return;
                }
                biometricPinSheet.pinPad.showMessage(biometricPinSheet.getString(2131952572));
                return;
            }
            default: {
                VaultFragment vaultFragment = (VaultFragment) this.host;
                if (!vaultFragment.isAdded()) {
                    return;
                }
                View view = vaultFragment.successView;
                // Each view is null-checked, since the fragment's view fields may not have been
                // set.
                if (view != null) {
                    view.setVisibility(8);
                }
                View fadeView = vaultFragment.fadeView;
                if (fadeView != null) {
                    fadeView.animate().alpha(1.0f).setDuration(175L).start();
                }
                ImageView imageView = vaultFragment.fingerprintIcon;
                if (imageView != null) {
                    imageView.setVisibility(0);
                }
                TextView textView = vaultFragment.statusView;
                if (textView != null) {
                    textView.setText(vaultFragment.getString(2131953185));
                }
                return;
            }
        }
    }

    @Override
    public final void t() {
        switch (this.kind) {
            case 0: {
                BiometricPinSheet sheet = (BiometricPinSheet) this.host;
                if (!sheet.isAdded()) {
                    return;
                }
                // The sheet is dismissed before the listener runs, so onConfirmed sees a sheet
                // already closing.
                sheet.dismissSheet();
                PinSheetListener pinSheetListener = sheet.listener;
                if (pinSheetListener != null) {
                    pinSheetListener.onConfirmed();
                }
                return;
            }
            default:
                ((VaultFragment) this.host).dismissAndNotify();
                return;
        }
    }
}
