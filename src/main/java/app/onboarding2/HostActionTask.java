/*
 * Runnable that forwards to one host callback: kind 0 calls onHandoff, and any other kind calls
 * dismiss.
 */
package app.onboarding2;

public final class HostActionTask implements Runnable {

    public final int kind;
    public final OnboardingHost host;

    public HostActionTask(OnboardingHost onboardingHost, int i) {
        this.kind = i;
        this.host = onboardingHost;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                host.onHandoff();
                return;
            default:
                host.dismiss();
        }
    }
}
