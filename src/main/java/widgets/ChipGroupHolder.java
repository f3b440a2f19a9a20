package widgets;

import app.pin.ui.PinSheetListener;

import zennotec.launcher.opus.ui.vault.LockedVaultActivity;

/**
 * Answer of the PIN sheet that guards the locked-apps screen (kind 14): a right PIN shows the
 * locked apps, cancelling leaves the screen.
 */
public final class ChipGroupHolder implements PinSheetListener {
    public final int kind;
    public final LockedVaultActivity activity;

    public ChipGroupHolder(int kind, LockedVaultActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        activity.unlockPending = true;
        activity.loadApps();
    }

    @Override
    public void onCancelled() {
        activity.finish();
    }
}
