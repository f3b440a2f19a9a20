package androidx.fragment.app;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

/** The launcher a {@link y_2} registers for an activity result; {@link #a} launches it. */
public class r_2<I> extends ActivityResultLauncher<I> {

    private final ActivityResultLauncher<I> launcher;

    public r_2(ActivityResultLauncher<I> launcher) {
        this.launcher = launcher;
    }

    /** launch. */
    public final void a(I input, ActivityOptionsCompat options) {
        launcher.launch(input, options);
    }

    @Override
    public void launch(I input, ActivityOptionsCompat options) {
        launcher.launch(input, options);
    }

    @Override
    public void unregister() {
        launcher.unregister();
    }

    @Override
    public ActivityResultContract<I, ?> getContract() {
        return launcher.getContract();
    }
}
