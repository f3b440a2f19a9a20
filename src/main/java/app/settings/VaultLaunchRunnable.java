/*
 * Runs one of three vault actions picked by the code given at construction, each only when the
 * fragment's checkAndLaunchPurchase returns false. Code 0 starts HiddenVaultActivity, code 1
 * starts LockedVaultActivity, and any other code shows the PIN dialog.
 */
package app.settings;

import android.content.Intent;

import app.pin.ui.SetPinDialogFragment;
import app.launcher2.VaultManager;

import zennotec.launcher.opus.ui.vault.HiddenVaultActivity;
import zennotec.launcher.opus.ui.vault.LockedVaultActivity;

public final class VaultLaunchRunnable implements Runnable {
    public final int action;
    public final WallpaperSettingsFragment fragment;

    public VaultLaunchRunnable(WallpaperSettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                final WallpaperSettingsFragment self1 = fragment;
                if (!self1.checkAndLaunchPurchase()) {
                    self1.j0(new Intent(self1.f0(), HiddenVaultActivity.class));
                }
                return;
            case 1:
                final WallpaperSettingsFragment self2 = fragment;
                if (!self2.checkAndLaunchPurchase()) {
                    self2.j0(new Intent(self2.f0(), LockedVaultActivity.class));
                }
                return;
            default:
                final WallpaperSettingsFragment self3 = fragment;
                if (!self3.checkAndLaunchPurchase()) {
                    boolean hasPin = VaultManager.getInstance(self3.f0()).hasPin();
                    // The dialog gets mode 1 when the vault already has a PIN and 0 when it has
                    // none. Its BiometricToggleListener calls onContentRefreshed on the fragment
                    // when the dialog reports authentication, and the dialog is shown under the
                    // tag "vault_pin".
                    SetPinDialogFragment dialog = SetPinDialogFragment.newInstance(hasPin ? 1 : 0);
                    dialog.listener = new BiometricToggleListener(self3);
                    dialog.s0(self3.w0(), "vault_pin");
                }
        }
    }
}
