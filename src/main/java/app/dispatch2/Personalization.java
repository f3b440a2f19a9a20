package app.dispatch2;

import data.ProviderCache;

/** Logs remote-config personalization choices to analytics (Firebase remote config's Personalization). */
public final class Personalization {
    public final ProviderCache state;

    public Personalization(ProviderCache state) {
        this.state = state;
    }
}
