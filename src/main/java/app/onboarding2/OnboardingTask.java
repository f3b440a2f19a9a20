/*
 * Runnable that performs one OnboardingManager action chosen by kind: 0 advances, 1 ends a
 * transition's busy period, 2 fades the overlay in and shows the first step, and any other kind
 * detaches the overlay and clears the reference.
 */
package app.onboarding2;

import android.view.ViewGroup;

public final class OnboardingTask implements Runnable {

    public final int kind;
    public final OnboardingManager manager;

    public OnboardingTask(OnboardingManager manager, int i) {
        this.kind = i;
        this.manager = manager;
    }

    @Override
    public final void run() {
        final OnboardingManager m = this.manager;
        switch (kind) {
            case 0:
                m.advance();
                return;
            case 1:
                // step has settled: accept input again and schedule the auto advance
                m.busy = false;
                // A pending advance request is served as skip, which ends onboarding instead of
                // scheduling an auto advance.
                if (m.pendingAdvance) {
                    m.pendingAdvance = false;
                    m.skip();
                } else if (m.autoAdvance) {
                    m.handler.postDelayed(m.advanceTask, m.autoAdvanceDelay);
                }
                return;
            case 2:
                m.overlay.animate().alpha(1f).setDuration(300).start();
                m.showStep(0);
                return;
            default:
                // Runs as the end action of dismissOverlay's fade.
                ViewGroup parent = m.overlay.getParent() instanceof ViewGroup
                    ? (ViewGroup) m.overlay.getParent() : null;
                if (parent != null) parent.removeView(m.overlay);
                m.overlay = null;
        }
    }
}
