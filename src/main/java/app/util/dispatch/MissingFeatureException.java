/*
 * Signals that a needed Feature is unavailable; getMessage builds its text from the stored feature
 * on each call.
 */
package app.util.dispatch;

import app.api.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {

    public final Feature feature;

    public MissingFeatureException(Feature feature) {
        this.feature = feature;
    }

    @Override
    public final String getMessage() {
        return "Missing " + this.feature;
    }
}
