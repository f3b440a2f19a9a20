/*
 * Exercises the app search fragment held by MainActivity. settle waits on its search and shortcut
 * executors and idles the main looper three times, so results built in the background reach the
 * views; clickRow clicks a row found by its text. The first test swaps in two cached apps, types a
 * query, checks the single match and the web-search row, runs the app-info and add-shortcut menu
 * actions, and sees a launched app listed as a recent under an empty query. The second test checks
 * that recents survive a pause and resume. The third finds no unreadable text in four looks,
 * before and after the query is cleared.
 */
package zennotec.launcher.opus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.agenda.LaunchableActivity;
import app.home.HomeGridItem;
import app.search.AppSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J16 app search overlay: a query lists the app and a web-search row; each menu row runs its own action; launches become recents. */
@RunWith(RobolectricTestRunner.class)
public class AppSearchOverlayTest {

    /**
     * Each round waits up to 5 seconds for an empty task on each executor, failing with a timeout
     * otherwise, then runs main-looper tasks due within 300 ms; three rounds give work that passes
     * between the executors and the main thread several chances to finish.
     */
    static void settle(AppSearchFragment search) throws Exception {
        for (int i = 0; i < 3; i++) {
            search.searchExecutor.submit(() -> { }).get(5, TimeUnit.SECONDS);
            search.shortcutExecutor.submit(() -> { }).get(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        }
    }

    /** Clicks the row that shows the text. */
    static void clickRow(ViewGroup rows, String text) {
        ArrayList<View> found = new ArrayList<>();
        rows.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Starting from the matched text view, the loop climbs its parents to the first clickable
        // view, which is the row itself.
        View row = found.get(0);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
    }

    @Test
    public void queryListsAppAndWebRowAndMenuRowsRunTheirOwnActions() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StartHost.installApps();
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppSearchFragment search = home.globalSearch;
        settle(search);
        assertEquals("Search apps", search.searchInput.getHint().toString());
        // Pops every activity started during setup, so later getNextStartedActivity calls see only
        // what the test's clicks start.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        // The device's app list as LauncherApps reports it.
        search.cachedApps = new ArrayList<>(List.of(
                new LaunchableActivity("org.example.mail", "org.example.mail.Main", "Mail", Process.myUserHandle(), 0, false),
                new LaunchableActivity("org.example.maps", "org.example.maps.Main", "Maps", Process.myUserHandle(), 0, false)));

        search.searchInput.setText("mai");
        settle(search);
        // "mai" matches Mail but not Maps, whose name continues "map", so exactly one result row
        // is expected.
        assertEquals(1, search.resultsContainer.getChildCount());
        View row = search.resultsContainer.getChildAt(0);
        assertEquals("Mail", ((TextView) row.findViewById(R.id.result_label)).getText().toString());

        // No suggestion service: the panel offers to search the web for the query.
        assertEquals(View.VISIBLE, search.suggestionsContainer.getVisibility());
        // The web-search row is found in recentAppsContainer by the search_for_query text for
        // "mai"; clicking it should start an activity whose data is the search URL carrying q=mai.
        clickRow(search.recentAppsContainer, home.getString(R.string.search_for_query, "mai"));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals("https://www.google.com/search?q=mai", web.getDataString());

        // A long click opens the row's popup menu; draining the looper lets it show before its
        // content view is searched.
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickRow((ViewGroup) search.popupMenu.popupWindow.getContentView(), home.getString(R.string.app_info));
        Intent info = shadowOf(home).getNextStartedActivity();
        // The app-info row starts the system application details screen for the row's package,
        // given as a "package:" URI.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", info.getAction());
        assertEquals("package:org.example.mail", info.getDataString());

        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickRow((ViewGroup) search.popupMenu.popupWindow.getContentView(), home.getString(R.string.add_shortcut));
        // Idling 500 ms also runs tasks posted with delays up to that long, so the toast and the
        // grid item exist before they are checked.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(home.getString(R.string.msg_added_to_home), ShadowToast.getTextOfLatestToast());
        // The check reads the first grid item, so the current page is expected to hold nothing
        // before the shortcut is added.
        HomeGridItem placed = home.currentGridPage().gridLayout.items.get(0);
        assertEquals("org.example.mail.Main", placed.activityName);

        // A launched app is kept as a recent: the empty query lists it.
        row.performClick();
        // Clearing the query after the launch switches the list to recents; finding exactly one
        // "Mail" view means the app is listed once and not twice.
        search.searchInput.setText("");
        settle(search);
        ArrayList<View> recents = new ArrayList<>();
        search.resultsContainer.findViewsWithText(recents, "Mail", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, recents.size());
    }

    /** The recents an empty query lists stay listed when home is left and comes back. */
    @Test
    public void recentsStayListedWhenHomeResumes() throws Exception {
        StartHost.installApps();
        RuntimeEnvironment.getApplication().getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        // Nulling CacheManager's static instance keeps state cached by an earlier test out of this
        // one.
        app.agenda.CacheManager.instance = null;
        // The ActivityController is kept here, unlike in the other tests, so the same activity can
        // be paused and resumed later.
        org.robolectric.android.controller.ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        AppSearchFragment search = home.get().globalSearch;
        search.cachedApps = new ArrayList<>(List.of(
                new LaunchableActivity("org.example.mail", "org.example.mail.Main", "Mail", Process.myUserHandle(), 0, false)));
        search.searchInput.setText("mai");
        settle(search);
        search.resultsContainer.getChildAt(0).performClick();
        search.searchInput.setText("");
        settle(search);
        // Pausing and resuming the same activity stands in for leaving home and coming back; the
        // settle after it lets any reload done on resume finish before recents are counted.
        home.pause().resume();
        settle(search);
        ArrayList<View> recents = new ArrayList<>();
        search.resultsContainer.findViewsWithText(recents, "Mail", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, recents.size());
    }

    /** In Arc, Lagoon and Classic by day and night: every text of the open overlay reads on it, with a query
     *  typed in its field (the query, the result row, the web row) and after it is cleared (the recents). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void overlayTextsReadInFourLooks() throws Exception {
        StartHost.installApps();
        RuntimeEnvironment.getApplication().getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        for (int look = 0; look < 4; look++) {
            app.theme.ThemeManager tm = zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            // The colour given to Readable below is chosen per look: getOverlayColor(255) when the
            // theme is Classic, otherwise the theme's text colour.
            int wallpaper = tm.isClassic() ? tm.getOverlayColor(255) : tm.getTextColor();
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            home.dragTopLayout.b(false); // opened at once: the slide moves only as frames are drawn
            AppSearchFragment search = home.globalSearch;
            search.cachedApps = new ArrayList<>(List.of(
                    new LaunchableActivity("org.example.mail", "org.example.mail.Main", "Mail", Process.myUserHandle(), 0, false)));
            search.searchInput.setText("mai");
            settle(search);
            assertEquals(look + "", "[]", zennotec.launcher.opus.Readable.unreadable(search.requireView(), wallpaper).toString());
            search.resultsContainer.getChildAt(0).performClick();
            // After the launch, the top layout is opened again at once, so the recents are checked
            // on an open overlay.
            home.dragTopLayout.b(false);
            search.searchInput.setText("");
            settle(search);
            assertEquals(look + "", "[]", zennotec.launcher.opus.Readable.unreadable(search.requireView(), wallpaper).toString());
        }
        // The theme singleton is cleared after the loop so the last look does not carry into other
        // tests.
        app.theme.ThemeManager.instance = null;
    }
}
