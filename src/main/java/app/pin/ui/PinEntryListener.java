package app.pin.ui;

/**
 * Callback for a completed entry on the pin pad.
 */
public interface PinEntryListener {
    /**
     * Called when the user has entered a complete PIN.
     *
     * @param pin The entered PIN.
     */
    void onPinEntered(String pin);
}
