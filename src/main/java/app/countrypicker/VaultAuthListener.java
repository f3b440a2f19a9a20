package app.countrypicker;

import app.pin.ui.AppUninstallAction;

/** Runs the launch that waited for the vault sheet once it is unlocked. */
public final class VaultAuthListener implements AppUninstallAction {
    public final Runnable pending;

    public VaultAuthListener(Runnable pending) {
        this.pending = pending;
    }

    @Override
    public void onUnlocked() {
        pending.run();
    }
}
