package app.feature;

import provider.InstanceProvider;

/** The transport component: supplies the one TransportRuntime. */
public final class OnboardingStep {
    public final InstanceProvider runtimeProvider;

    public OnboardingStep(InstanceProvider runtimeProvider) {
        this.runtimeProvider = runtimeProvider;
    }
}
