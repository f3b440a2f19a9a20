/*
 * Drives the home grid page in a bare activity and in the full launcher activity. The tests cover
 * where added apps are placed and saved, the toast shown when an app launch or a web search cannot
 * start, and the contrast of the folder rename field on each look. Loading and saving run on the
 * persistence executor, so the tests wait on that executor and idle the main looper before reading
 * results.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.home.HomeGridItem;
import app.home.HomeGridPersistence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Home grid page: an app added to the page takes the first free cell and is saved in the page file. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void addedAppIsPlacedAndSaved() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment page = new HomeFragment();
        Bundle args = new Bundle();
        // The page id names the stored page that the grid is saved to and later loaded from by the
        // same id.
        args.putString("page_id", "test_page");
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Waiting on an empty task submitted to the persistence executor lets work queued before
        // it finish, here the initial page load, before the looper delivers the result.
        HomeGridPersistence.EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();

        // On an empty page the first app takes cell (0, 0) and the second takes the next free cell
        // (1, 0), which the assertions below read back from the saved page.
        page.addAppToGrid(0L, "com.example.mail", "com.example.mail.Main");
        page.addAppToGrid(0L, "com.example.maps", "com.example.maps.Main");
        HomeGridPersistence.EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);

        ArrayList<HomeGridItem> saved = HomeGridPersistence.loadPageById(activity, "test_page");
        assertEquals(2, saved.size());
        assertEquals("com.example.maps", saved.get(1).packageName);
        assertEquals(1, saved.get(1).cellX);
        assertEquals(0, saved.get(1).cellY);
    }

    /** A launch that fails toasts the app's name; a web search that cannot open toasts what it tried to open. */
    @Test
    public void failedLaunchToastNamesTheApp() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        zennotec.launcher.opus.StartHost.installApps();
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        zennotec.launcher.opus.MainActivity home = Robolectric.buildActivity(zennotec.launcher.opus.MainActivity.class).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Returns null unless the pager is showing the grid page, hence the loop below that steps
        // through each pager position.
        HomeFragment page = home.currentGridPage();
        // The user swipes to the grid page.
        for (int i = 0; page == null && i < home.pager.getAdapter().getItemCount(); i++) {
            home.pager.setCurrentItem(i, false);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            page = home.currentGridPage();
        }
        // Apps that are installed but have no activity to start.
        for (String name : new String[] {"Radio", "Tuner"}) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = "org.example." + name.toLowerCase();
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            org.robolectric.Shadows.shadowOf(context.getPackageManager()).installPackage(info);
            // A null activity name leaves nothing to start, so the click must fail and toast the
            // label set above.
            page.addAppToGrid(0L, info.packageName, null);
            // The item just added is the last one in the layout's list, and its view is found by
            // using the item's id as a tag.
            HomeGridItem item = page.gridLayout.items.get(page.gridLayout.items.size() - 1);
            page.gridLayout.findViewWithTag(item.id).performClick();
            assertEquals("Could not open " + name, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        // With activity checking on, Robolectric throws when no activity resolves an intent, so
        // the search cannot open and its toast is shown.
        org.robolectric.Shadows.shadowOf(home.getApplication()).checkActivities(true);
        for (String query : new String[] {"cats", "dogs"}) {
            page.submitText(query);
            assertEquals("Could not open https://www.google.com/search?q=" + query, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    /** A folder's name, renamed in place, reads on the folder dialog in Arc, Lagoon and Classic by day and night. */
    @Test
    public void folderRenameFieldReadsOnTheDialog() {
        for (String look : zennotec.launcher.opus.wallpaper.BackgroundPickerTest.LOOKS) {
            zennotec.launcher.opus.wallpaper.BackgroundPickerTest.look(look);
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            HomeFragment page = new HomeFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            page.showFolderDialog(HomeGridItem.newFolder(0, 0, "Games", "Folder"));
            // The folder title is the first child of the dialog's first row; a long press swaps it
            // for an editable field in the same slot.
            android.widget.LinearLayout header = (android.widget.LinearLayout) page.contentLayout.getChildAt(0);
            header.getChildAt(0).performLongClick();
            android.widget.TextView field = (android.widget.TextView) header.getChildAt(0);
            assertTrue(field instanceof android.widget.EditText);
            // The dialog color may be translucent, so it is composited over the theme background
            // before the text contrast is measured against a minimum of 3.
            int dialog = ((android.graphics.drawable.ColorDrawable) page.contentLayout.getBackground()).getColor();
            assertTrue(look, androidx.core.graphics.ColorUtils.calculateContrast(field.getCurrentTextColor(),
                    androidx.core.graphics.ColorUtils.compositeColors(dialog, app.theme.ThemeManager.getInstance(activity).getBackgroundColor())) >= 3);
        }
        // Clears the theme singleton so the last look set in the loop does not leak into other
        // tests.
        app.theme.ThemeManager.instance = null;
    }
}
