package media;

/** What the biometric prompt shows and accepts: texts and the allowed authenticators. */
public final class NetworkStateMonitor {
    public final CharSequence title;
    public final CharSequence subtitle;
    public final CharSequence negativeButtonText;
    /** Authenticator bits, e.g. 255 for BIOMETRIC_WEAK. */
    public final int authenticators;

    public NetworkStateMonitor(CharSequence title, CharSequence subtitle, CharSequence negativeButtonText, int authenticators) {
        this.title = title;
        this.subtitle = subtitle;
        this.negativeButtonText = negativeButtonText;
        this.authenticators = authenticators;
    }
}
