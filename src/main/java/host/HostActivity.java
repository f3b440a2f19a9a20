package host;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base class of every activity of the launcher.
 */
public class HostActivity extends f.h_2 {

    /** The activity's fragment manager. */
    public FragmentManager D() {
        return getSupportFragmentManager();
    }

    /** Registers for an activity result; the launcher is an {@link androidx.activity.result.d}. */
    public final <I, O> androidx.activity.result.d<I> registerForResult(androidx.activity.result.ActivityResultCallback<O> callback,
            androidx.activity.result.contract.ActivityResultContract<I, O> contract) {
        return new androidx.activity.result.d<>(registerForActivityResult(contract, callback));
    }
}
