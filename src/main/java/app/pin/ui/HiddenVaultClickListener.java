/*
 * Handles every click on the hidden vault screen with one listener type, where the mode fixed at
 * construction picks the action. Modes 0 to 3 first give tap feedback. Mode 0 then opens a set-PIN
 * sheet, modes 1 and 2 both open the app picker, and mode 3 finishes the activity. Any other mode
 * opens a one-item popup whose choice goes to HiddenVaultCallbacks.h.
 */
package app.pin.ui;

import android.view.View;

import zennotec.launcher.opus.ui.vault.HiddenVaultActivity;

import feedback.ViewFeedback;
import app.menu.PopupMenuBuilder;

/**
 * Click handler for the buttons of the hidden vault screen; {@code mode} picks the action.
 */
public final class HiddenVaultClickListener implements View.OnClickListener {

    public final HiddenVaultActivity activity;

    /**
     * Fixed per button. Any value outside 0 to 3 lands in the popup branch.
     */
    public final int mode;
    
    public HiddenVaultClickListener(HiddenVaultActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HiddenVaultActivity hiddenVaultActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = HiddenVaultActivity.zero;
                ViewFeedback.perform(view);
                // Mode 0 is MODE_SET_NEW in the sheet, so it starts at the enter step with the
                // hint shown.
                SetPinDialogFragment setPinSheet = SetPinDialogFragment.newInstance(0);
                // The listener is set before show, so SetPinSheetRunnable finds it on success and
                // onAuthenticated reloads this screen.
                setPinSheet.listener = new HiddenVaultCallbacks(hiddenVaultActivity);
                setPinSheet.show(hiddenVaultActivity.getSupportFragmentManager(), "set_pin");
                return;
            case 1:
                int i2 = HiddenVaultActivity.zero;
                hiddenVaultActivity.getClass();
                ViewFeedback.perform(view);
                hiddenVaultActivity.showAppPicker();
                return;
            case 2:
                int i3 = HiddenVaultActivity.zero;
                hiddenVaultActivity.getClass();
                ViewFeedback.perform(view);
                hiddenVaultActivity.showAppPicker();
                return;
            case 3:
                int i4 = HiddenVaultActivity.zero;
                hiddenVaultActivity.getClass();
                ViewFeedback.perform(view);
                hiddenVaultActivity.finish();
                return;
            default:
                int i5 = HiddenVaultActivity.zero;
                // Unlike the other branches, this one gives no tap feedback.
                PopupMenuBuilder popup = new PopupMenuBuilder(hiddenVaultActivity, view);
                // Item id 1 is the only id HiddenVaultCallbacks.h acts on, and choosing it clears
                // the whole hidden set.
                popup.addSelectableItem(1, 2131231146, hiddenVaultActivity.getString(2131952099));
                popup.state = new HiddenVaultCallbacks(hiddenVaultActivity);
                popup.build();
                return;
        }
    }
}
