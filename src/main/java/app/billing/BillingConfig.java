package app.billing;

import app.dispatch2.FeatureFlag;

/** Billing settings: the feature check a purchase waits on, when one is set. */
public final class BillingConfig {
    public static FeatureFlag featureFlag;
}
