/*
 * Tests the drawer settings sheet, the layout style picker and the settings page's drawer switch,
 * opening each the way a user would through MainActivity or SettingsActivity. After each step they
 * check views, opus_prefs values and the drawer grid. openSheet taps clearButton and returns the
 * sheet by its "drawer_settings" tag. collect gathers every SwitchCompat under a view in
 * depth-first order, so switch indexes follow layout order.
 */
package zennotec.launcher.opus.drawer;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.drawer.DrawerSettingsFragment;
import app.settings.LayoutStyleSheet;
import app.theme.ThemeManager;
import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.Readable;
import zennotec.launcher.opus.SettingsActivity;
import zennotec.launcher.opus.settings.SettingsPagesTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J13 drawer settings sheet, J14 layout style, J42 the settings page variant. */
@RunWith(RobolectricTestRunner.class)
public class DrawerSettingsTest {

    /**
     * A freshly set-up activity must show clearButton. The click plus an idle runs the
     * transaction, so findFragmentByTag can find the sheet.
     */
    static DrawerSettingsFragment openSheet(MainActivity activity) {
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility()); // nothing else shows it
        activity.clearButton.performClick();
        ShadowLooper.idleMainLooper();
        return (DrawerSettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("drawer_settings");
    }

    /** J13: the drawer's settings button opens the sheet; tapping a row flips its switch and stores the preference. */
    @Test
    public void rowTogglesAlphabetIndex() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerSettingsFragment sheet = openSheet(activity);
        SwitchCompat alphabet = sheet.getView().findViewById(R.id.drawer_settings_show_alphabet);
        // With default preferences the alphabet switch starts on.
        assertTrue(alphabet.isChecked());
        // Tapping this row, not the switch itself, is what flips the alphabet switch, stores false
        // and hides the strip.
        sheet.getView().findViewById(R.id.drawer_settings_toggle_category_filter_row).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(alphabet.isChecked());
        // The default passed is true, so reading false proves a value was written.
        assertFalse(activity.getSharedPreferences("opus_prefs", 0).getBoolean("drawer_alphabet_index", true));
        assertEquals(View.GONE, activity.alphabetStrip.getVisibility());
    }

    /** With the index switched off, a drawer search typed and cleared, or a category cleared, leaves the strip hidden. */
    @Test
    public void clearedSearchKeepsIndexOff() {
        // Written through the application before the activity exists, so the drawer starts with
        // the index off.
        RuntimeEnvironment.getApplication().getSharedPreferences("opus_prefs", 0).edit().putBoolean("drawer_alphabet_index", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Typing and then clearing runs the path that restores the full list after a search; the
        // strip must stay hidden through it.
        activity.searchBox.setText("cl");
        activity.searchBox.setText("");
        assertEquals(View.GONE, activity.alphabetStrip.getVisibility());
        // A null query is what the ALL chip passes.
        activity.drawerAdapter.onCategoryClick.onSearchQueryChanged(null); // the ALL chip
        assertEquals(View.GONE, activity.alphabetStrip.getVisibility());
    }

    /** J14: choosing 5 columns and applying stores the style and re-lays the drawer grid. */
    @Test
    public void layoutStyleAppliesFiveColumns() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerSettingsFragment sheet = openSheet(activity);
        sheet.getView().findViewById(R.id.drawer_settings_layout_row).performClick();
        ShadowLooper.idleMainLooper();
        LayoutStyleSheet style = (LayoutStyleSheet) activity.getSupportFragmentManager().findFragmentByTag("drawer_layout_picker");
        // optionCells[2] is the option that yields five columns, as the stored value below shows.
        style.optionCells[2].performClick();
        style.applyButton.performClick();
        ShadowLooper.idleMainLooper();
        // getInt defaults to 0, so reading 5 proves the write, and a span count of 5 proves the
        // grid was re-laid at once.
        assertEquals(5, activity.getSharedPreferences("opus_prefs", 0).getInt("drawer_grid_columns", 0));
        assertEquals(5, ((GridLayoutManager) activity.drawerList.getLayoutManager()).getSpanCount());
    }

    /** J13/J14 in Arc, Lagoon and Classic by day and night: every text of the drawer settings sheet and of its layout picker reads on the sheet. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void sheetAndLayoutPickerTextsReadInFourLooks() {
        for (int look = 0; look < 4; look++) {
            // Each pass builds a new activity under the look that was just set.
            SettingsPagesTest.look(look);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            DrawerSettingsFragment sheet = openSheet(activity);
            // "[]" means every text on the sheet's window passes Readable's check.
            assertEquals(look + "", "[]", Readable.unreadable(sheet.getDialog().getWindow().getDecorView()).toString());
            sheet.getView().findViewById(R.id.drawer_settings_layout_row).performClick();
            ShadowLooper.idleMainLooper();
            LayoutStyleSheet style = (LayoutStyleSheet) activity.getSupportFragmentManager().findFragmentByTag("drawer_layout_picker");
            style.optionCells[2].performClick();
            // Joins the picker's title and its two button texts into one string and checks them
            // together.
            assertEquals("Drawer layout Cancel Apply", style.titleView.getText() + " " + style.cancelButton.getText() + " " + style.applyButton.getText());
            assertEquals(look + "", "[]", Readable.unreadable(style.getDialog().getWindow().getDecorView()).toString());
        }
        ThemeManager.instance = null; // the next test starts from its own store
    }

    /** J42: the settings page's alphabet switch stores the drawer preference. */
    @Test
    public void settingsPageSwitchStoresPreference() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // row_data_layout opens the page holding the drawer switches; the idle runs its fragment
        // transaction.
        activity.findViewById(R.id.row_data_layout).performClick();
        ShadowLooper.idleMainLooper();
        List<SwitchCompat> switches = new ArrayList<>();
        // Switches are gathered in layout order, and index 1 is the one that writes
        // drawer_alphabet_index.
        collect(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView(), switches);
        switches.get(1).performClick();
        ShadowLooper.idleMainLooper();
        // The default passed is true, so reading false shows the switch wrote the preference.
        assertFalse(activity.getSharedPreferences("opus_prefs", 0).getBoolean("drawer_alphabet_index", true));
    }

    /**
     * Visits the view before its children, so nested switches are added in top-down layout order.
     */
    static void collect(View view, List<SwitchCompat> out) {
        if (view instanceof SwitchCompat) out.add((SwitchCompat) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
