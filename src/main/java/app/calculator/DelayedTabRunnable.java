/*
 * A deferred GlanceFragment action: the step picks which method runs with tab. Steps 0 and 1 show
 * the hint for tab + 1, step 2 moves the indicator without animation, step 3 and unknown steps
 * pulse, and step 4 switches tabs.
 */
package app.calculator;

/** Runs one of GlanceFragment's deferred tab actions, chosen by step. */
public final class DelayedTabRunnable implements Runnable {
    public final GlanceFragment owner;
    public final int tab;
    public final int step;

    public DelayedTabRunnable(GlanceFragment glanceFragment, int i, int step) {
        this.step = step;
        this.owner = glanceFragment;
        this.tab = i;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                this.owner.showTabHint(this.tab + 1);
                return;
            case 1:
                this.owner.showTabHint(this.tab + 1);
                return;
            case 2:
                this.owner.moveIndicator(this.tab, false);
                return;
            case 3:
                this.owner.animatePulseTo(this.tab);
                return;
            case 4:
                this.owner.switchTab(this.tab);
                // The switch has now run, so pendingTask is cleared and a later tap finds nothing
                // to cancel.
                this.owner.pendingTask = null;
                return;
            default:
                this.owner.animatePulseTo(this.tab);
                return;
        }
    }
}
