/*
 * Handles every click on the locked vault screen with one listener type, where the mode fixed at
 * construction picks the action. Modes 0 and 1 give tap feedback and open the app picker. Mode 2
 * gives feedback and finishes the activity. Mode 3 opens a one-item popup answered by
 * LockedVaultCallbacks.h. Any other mode gives feedback and opens a set-PIN sheet. The numbering
 * differs from HiddenVaultClickListener, where mode 0 opens the sheet.
 */
package app.pin.ui;

import android.view.View;

import zennotec.launcher.opus.ui.vault.LockedVaultActivity;

import feedback.ViewFeedback;
import app.menu.PopupMenuBuilder;

/**
 * Click handler for the buttons of the locked vault screen; {@code mode} picks the action.
 */
public final class LockedVaultClickListener implements View.OnClickListener{

    public final LockedVaultActivity activity;

    /**
     * Fixed per button. Any value other than 0 to 3 opens the set-PIN sheet.
     */
    public final int mode;

    public LockedVaultClickListener(LockedVaultActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LockedVaultActivity lockedVaultActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = LockedVaultActivity.zero;
                lockedVaultActivity.getClass();
                ViewFeedback.perform(view);
                lockedVaultActivity.showAppPicker();
                return;
            case 1:
                int i2 = LockedVaultActivity.zero;
                lockedVaultActivity.getClass();
                ViewFeedback.perform(view);
                lockedVaultActivity.showAppPicker();
                return;
            case 2:
                int i3 = LockedVaultActivity.zero;
                lockedVaultActivity.getClass();
                ViewFeedback.perform(view);
                lockedVaultActivity.finish();
                return;
            case 3:
                int i4 = LockedVaultActivity.zero;
                // The popup branch gives no tap feedback, unlike the others.
                PopupMenuBuilder popup = new PopupMenuBuilder(lockedVaultActivity, view);
                // Item id 1 is the only id LockedVaultCallbacks.h acts on, where it clears the
                // locked set.
                popup.addSelectableItem(1, 2131231146, lockedVaultActivity.getString(2131952344));
                popup.state = new LockedVaultCallbacks(lockedVaultActivity);
                popup.build();
                return;
            default:
                int i5 = LockedVaultActivity.zero;
                ViewFeedback.perform(view);
                // Mode 0 makes the sheet start at the enter step with the hint visible.
                SetPinDialogFragment setPinSheet = SetPinDialogFragment.newInstance(0);
                // Set before show so that success reaches onAuthenticated on this screen.
                setPinSheet.listener = new LockedVaultCallbacks(lockedVaultActivity);
                setPinSheet.show(lockedVaultActivity.getSupportFragmentManager(), "set_pin");
                return;
        }
    }
}
