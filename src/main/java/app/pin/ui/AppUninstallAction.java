package app.pin.ui;

/** Told when the vault sheet was unlocked, so the action waiting for it can run. */
public interface AppUninstallAction {
    void onUnlocked();
}
