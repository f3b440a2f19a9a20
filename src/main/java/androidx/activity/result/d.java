/*
 * Wraps an existing activity-result launcher and forwards launch, unregister and getContract to it
 * unchanged, so callers can hold this type while the wrapped launcher does the work.
 */
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

/** A registered activity-result launcher; {@link #a} launches it. */
public class d<I> extends ActivityResultLauncher<I> {

    private final ActivityResultLauncher<I> launcher;

    public d(ActivityResultLauncher<I> launcher) {
        this.launcher = launcher;
    }

    /** launch. */
    public final void a(I input, ActivityOptionsCompat options) {
        // Same call as launch, so a and launch behave identically.
        launcher.launch(input, options);
    }

    @Override
    public void launch(I input, ActivityOptionsCompat options) {
        launcher.launch(input, options);
    }

    @Override
    public void unregister() {
        // The registration belongs to the wrapped launcher, so it is the one unregistered.
        launcher.unregister();
    }

    @Override
    public ActivityResultContract<I, ?> getContract() {
        return launcher.getContract();
    }
}
