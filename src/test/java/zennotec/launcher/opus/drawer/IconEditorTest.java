package zennotec.launcher.opus.drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.iconpack.AppIconPickerSheet;
import zennotec.launcher.opus.MainActivity;

import static org.junit.Assert.assertFalse;

/** J25 per-app icon editor: without Prime, applying a new colour stores nothing and closes the sheet. */
@RunWith(RobolectricTestRunner.class)
public class IconEditorTest {

    @Test
    public void applyWithoutPrimeStoresNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showEditIconSheet("org.example.maps");
        ShadowLooper.idleMainLooper();
        AppIconPickerSheet sheet = (AppIconPickerSheet) activity.getSupportFragmentManager().findFragmentByTag("edit_icon_sheet");
        sheet.colorGrid.getChildAt(0).performClick();
        sheet.applyButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.getSharedPreferences("opus_icon_colors", 0).contains("color_org.example.maps"));
        assertFalse(activity.getSharedPreferences("opus_icon_sources", 0).contains("org.example.maps"));
        assertFalse(sheet.isAdded());
    }
}
