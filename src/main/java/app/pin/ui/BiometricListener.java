package app.pin.ui;

/** What a pin pad's fingerprint key asks to start biometric authentication. */
public interface BiometricListener {
}
