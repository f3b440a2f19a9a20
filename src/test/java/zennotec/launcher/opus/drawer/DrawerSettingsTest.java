package zennotec.launcher.opus.drawer;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.drawer.DrawerSettingsFragment;
import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J13 drawer settings sheet: tapping a row flips its switch and stores the drawer preference. */
@RunWith(RobolectricTestRunner.class)
public class DrawerSettingsTest {

    @Test
    public void rowTogglesAlphabetIndex() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerSettingsFragment sheet = new DrawerSettingsFragment();
        sheet.show(activity.getSupportFragmentManager(), "drawer_settings");
        ShadowLooper.idleMainLooper();
        SwitchCompat alphabet = sheet.getView().findViewById(R.id.drawer_settings_show_alphabet);
        assertTrue(alphabet.isChecked());
        sheet.getView().findViewById(R.id.drawer_settings_toggle_category_filter_row).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(alphabet.isChecked());
        assertFalse(activity.getSharedPreferences("opus_prefs", 0).getBoolean("drawer_alphabet_index", true));
    }
}
