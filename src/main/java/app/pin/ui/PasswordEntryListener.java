package app.pin.ui;

/**
 * Callback for removing an entry from a vault list.
 */
public interface PasswordEntryListener {
    /**
     * Called with the entry chosen for removal.
     */
    void onPasswordEntered(String pin);
}
