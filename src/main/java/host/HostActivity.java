package host;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base class of every activity of the launcher.
 */
public class HostActivity extends AppCompatActivity {

    /** The activity's fragment manager. */
    public FragmentManager D() {
        return getSupportFragmentManager();
    }
}
