package prompt;

import media.NetworkStateMonitor;

/** Collects what the biometric prompt shows and accepts, then builds it. */
public final class PromptInfoBuilder {
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence negativeButtonText;
    public int allowedAuthenticators;

    public NetworkStateMonitor build() {
        if (title == null || title.length() == 0) throw new IllegalArgumentException("Title must be set and non-empty.");
        return new NetworkStateMonitor(title, subtitle, negativeButtonText, allowedAuthenticators);
    }
}
