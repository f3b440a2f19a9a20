package app.pin.ui;

/** Told once the PIN has been confirmed (entered, or set and confirmed). */
public interface PinListener {
    void onAuthenticated();
}
