/*
 * Shows CountryPickerSheet as a dialog fragment in a Robolectric activity. The first test lays out
 * its RecyclerView by hand, taps row 1 and reads the chosen country and language back from
 * NewsRegionManager. The second test rebuilds the sheet under each of four looks and requires that
 * Readable finds no unreadable text in the dialog's window.
 */
package app.countrypicker;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.agenda.NewsRegionManager;
import zennotec.launcher.opus.R;

/** Picking a row in the news region sheet stores that country and language pair. */
@RunWith(RobolectricTestRunner.class)
public class CountryPickerSheetTest {

    @Test
    public void pickingARowStoresTheEdition() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        CountryPickerSheet sheet = new CountryPickerSheet();
        sheet.show(activity.getSupportFragmentManager(), "country_picker");
        // The dialog is created by a posted transaction, so the looper must run before
        // requireDialog can return it.
        ShadowLooper.idleMainLooper();

        RecyclerView list = sheet.requireDialog().findViewById(R.id.country_list);
        // Measuring and laying out the list at 1080×1920 by hand makes it bind rows; without a
        // layout pass findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Row 1 is India in Hindi.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The choice is read back through the manager rather than from the sheet, which shows it
        // was stored.
        NewsRegionManager regions = NewsRegionManager.getInstance(activity);
        assertEquals("IN", regions.getCountryCode());
        assertEquals("hi", regions.getLanguageCode());
    }

    /** In Arc, Lagoon and Classic by day and night: every text of the news region sheet reads on the sheet its code paints. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void sheetTextsReadInFourLooks() {
        // Looks 0 to 3 are the four applied by SettingsPagesTest.look.
        for (int look = 0; look < 4; look++) {
            zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
            CountryPickerSheet sheet = new CountryPickerSheet();
            sheet.show(activity.getSupportFragmentManager(), "country_picker");
            ShadowLooper.idleMainLooper();
            // An empty list prints as "[]"; the look number labels a failure.
            assertEquals(look + "", "[]", zennotec.launcher.opus.Readable.unreadable(sheet.requireDialog().getWindow().getDecorView()).toString());
        }
        // Clears the theme singleton so later tests start without the last look.
        app.theme.ThemeManager.instance = null;
    }
}
