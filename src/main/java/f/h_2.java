package f;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * The app's name for {@link AppCompatActivity}, the base of {@link host.HostActivity}; {@link #D}
 * gives its fragment manager.
 */
public class h_2 extends AppCompatActivity {

    /** getSupportFragmentManager. */
    public FragmentManager D() {
        return getSupportFragmentManager();
    }
}
