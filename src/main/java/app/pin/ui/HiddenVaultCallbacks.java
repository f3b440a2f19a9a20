/*
 * Carries results from the hidden vault screen's PIN sheet, popup menu and removal requests back
 * to its HiddenVaultActivity. onAuthenticated marks an unlock as pending and refreshes the screen.
 * onPasswordEntered unhides one package. Popup item 1 empties the whole hidden set. l sets a
 * view's padding from the m0_2 value it is given. Both paths that change VaultManager end with
 * loadApps, so the list is rebuilt from the new state.
 */
package app.pin.ui;

import android.view.View;
import android.widget.Toast;

import T.m0_2;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.vault.HiddenVaultActivity;

import app.launcher2.VaultManager;
import app.menu.DialogResultListener;
import app.theme.ThemeManager;

import java.util.HashSet;

/**
 * Callbacks of the hidden vault screen: PIN set, entry removal, popup menu choice and window insets.
 */
public final class HiddenVaultCallbacks implements DialogResultListener, T.p_2, PasswordEntryListener, PinListener {

    public final HiddenVaultActivity activity;
    public HiddenVaultCallbacks(HiddenVaultActivity hiddenVaultActivity) {
        this.activity = hiddenVaultActivity;
    }

    @Override
    public void onAuthenticated() {
        HiddenVaultActivity hiddenVaultActivity = this.activity;
        // The flag is set first, so it is already true when loadApps and updateVisibility run.
        hiddenVaultActivity.unlockPending = true;
        hiddenVaultActivity.loadApps();
        hiddenVaultActivity.updateVisibility();
    }

    @Override
    public void onPasswordEntered(String pin) {
        int i = HiddenVaultActivity.zero;
        HiddenVaultActivity hiddenVaultActivity = this.activity;
        hiddenVaultActivity.getClass();
        // Despite the parameter name, the string goes to unhidePackage, so it is treated as the
        // package to take out of the hidden set.
        VaultManager.getInstance(hiddenVaultActivity).unhidePackage(pin);
        Toast.makeText(hiddenVaultActivity, hiddenVaultActivity.getString(R.string.vault_removed_snack), 0).show();
        hiddenVaultActivity.loadApps();
    }

    @Override
    public void h(int i) {
        int i3 = HiddenVaultActivity.zero;
        // Only item id 1, the one item HiddenVaultClickListener's popup adds, does anything here.
        if (i == 1) {
            HiddenVaultActivity hiddenVaultActivity = this.activity;
            VaultManager instance = VaultManager.getInstance(hiddenVaultActivity);
            ((HashSet) instance.hiddenPackages).clear();
            // The set was cleared in place just above, so an empty set is saved under
            // "hidden_pkgs". The broadcast is sent only after the save.
            instance.savePackageSet("hidden_pkgs", (HashSet) instance.hiddenPackages);
            instance.sendBroadcast("opus.ACTION_VAULT_HIDDEN_CHANGED");
            Toast.makeText(hiddenVaultActivity, hiddenVaultActivity.getString(R.string.vault_reset_hidden_snack), 0).show();
            hiddenVaultActivity.loadApps();
        }
    }

    @Override
    public m0_2 l(View view, m0_2 windowInsetsCompat) {
        int i = HiddenVaultActivity.zero;
        HiddenVaultActivity hiddenVaultActivity = this.activity;
        // Top padding is the result of ThemeManager.maxFontWeight for the m0_2 value and 24 dp,
        // plus 12 dp. At density 3.0, a result of 63 px gives 36 + 63 = 99 px.
        int maxFontWeight = ThemeManager.maxFontWeight(windowInsetsCompat, hiddenVaultActivity.dpToPx(24.0f));
        // Left and right padding stay as they were. The bottom becomes a flat 12 dp.
        view.setPadding(view.getPaddingLeft(), hiddenVaultActivity.dpToPx(12.0f) + maxFontWeight, view.getPaddingRight(), hiddenVaultActivity.dpToPx(12.0f));
        return windowInsetsCompat;
    }
}
