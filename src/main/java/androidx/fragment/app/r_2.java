package androidx.fragment.app;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.d;

/** The launcher a {@link y_2} registers for an activity result; {@link #a} launches it. */
public class r_2<I> extends d<I> {

    public r_2(ActivityResultLauncher<I> launcher) {
        super(launcher);
    }
}
