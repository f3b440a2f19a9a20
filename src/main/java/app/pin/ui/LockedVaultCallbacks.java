/*
 * Carries results from the locked vault screen's PIN sheet, popup menu and removal requests back
 * to its LockedVaultActivity. onAuthenticated marks an unlock as pending and refreshes the screen.
 * A removal request changes nothing at once: it opens a BiometricPinSheet whose listener, a
 * FeedCallback built with the received string, takes over after the check. Popup item 1 empties
 * the whole locked set. l pads a view from the m0_2 value it gets.
 */
package app.pin.ui;

import android.view.View;
import android.widget.Toast;

import T.m0_2;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.vault.LockedVaultActivity;

import app.icon.FeedCallback;
import app.menu.DialogResultListener;
import app.launcher2.VaultManager;
import app.theme.ThemeManager;

/**
 * Callbacks of the locked vault screen: PIN set, entry removal, popup menu choice and window insets.
 */
public final class LockedVaultCallbacks implements PinListener, T.p_2, PasswordEntryListener, DialogResultListener {

    public final LockedVaultActivity activity;

    public LockedVaultCallbacks(LockedVaultActivity lockedVaultActivity) {
        this.activity = lockedVaultActivity;
    }

    @Override
    public void onAuthenticated() {
        LockedVaultActivity lockedVaultActivity = this.activity;
        // Set before the reload, so it is already true when loadApps and updateVisibility run.
        lockedVaultActivity.unlockPending = true;
        lockedVaultActivity.loadApps();
        lockedVaultActivity.updateVisibility();
    }

    // Removing a locked entry needs the PIN first.
    @Override
    public void onPasswordEntered(String pin) {
        int i = LockedVaultActivity.zero;
        // Nothing is removed here. The string is only handed to the FeedCallback that becomes the
        // sheet's listener.
        BiometricPinSheet fragment = new BiometricPinSheet();
        LockedVaultActivity lockedVaultActivity = this.activity;
        // The listener is assigned before show, so it is in place by the time the sheet reports
        // back.
        fragment.listener = new FeedCallback(lockedVaultActivity, 7, pin);
        fragment.show(lockedVaultActivity.getSupportFragmentManager(), "unlock_for_remove");
    }

    @Override
    public void h(int i) {
        int i3 = LockedVaultActivity.zero;
        // Only item id 1, the one item LockedVaultClickListener's popup adds, clears the set.
        // Other ids do nothing.
        if (i == 1) {
            LockedVaultActivity lockedVaultActivity = this.activity;
            VaultManager instance = VaultManager.getInstance(lockedVaultActivity);
            ((java.util.HashSet) instance.lockedPackages).clear();
            // The set was emptied in place above, so this saves an empty set under "locked_pkgs"
            // before the change is broadcast.
            instance.savePackageSet("locked_pkgs", (java.util.HashSet) instance.lockedPackages);
            instance.sendBroadcast("opus.ACTION_VAULT_LOCKED_CHANGED");
            Toast.makeText(lockedVaultActivity, lockedVaultActivity.getString(R.string.vault_reset_locked_snack), 0).show();
            lockedVaultActivity.loadApps();
        }
    }

    @Override
    public m0_2 l(View view, m0_2 windowInsetsCompat) {
        int i = LockedVaultActivity.zero;
        LockedVaultActivity lockedVaultActivity = this.activity;
        // Top padding is 12 dp plus the result of maxFontWeight for the m0_2 value and 24 dp. At
        // density 2.0, a result of 48 px gives 24 + 48 = 72 px. The bottom is a flat 12 dp.
        int maxFontWeight = ThemeManager.maxFontWeight(windowInsetsCompat, lockedVaultActivity.dpToPx(24.0f));
        view.setPadding(view.getPaddingLeft(), lockedVaultActivity.dpToPx(12.0f) + maxFontWeight, view.getPaddingRight(), lockedVaultActivity.dpToPx(12.0f));
        return windowInsetsCompat;
    }
}
