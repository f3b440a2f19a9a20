/*
 * Runs one PrimeActivity action chosen by the opcode given at construction: 0 clears
 * billingInitialised and then shows the promo banner, 1 only shows the banner, 2 finishes the
 * activity, and any other value starts the shimmer.
 */
package app.wallpaper.ui;

import zennotec.launcher.opus.PrimeActivity;

/** Runs one of several PrimeActivity actions, chosen by opcode. */
public final class ActivityTask implements Runnable {
    public final int opcode;
    public final PrimeActivity activity;

    public ActivityTask(PrimeActivity activity, int opcode) {
        this.opcode = opcode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0 -> {
                this.activity.billingInitialised = false;
                this.activity.showPromoBanner();
            }
            case 1 -> activity.showPromoBanner();
            case 2 -> this.activity.finish();
            default -> this.activity.startShimmer();
        }
    }
}
