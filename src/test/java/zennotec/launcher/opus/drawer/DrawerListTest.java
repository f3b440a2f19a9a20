/*
 * Exercises the home drawer in MainActivity. Each test builds the activity, replaces public state
 * such as allApps or categoryApps, calls refreshDrawerList or searchApps, and reads
 * drawerAdapter.items or the resulting views and popups. The app helper makes AppInfo rows for the
 * current user. rowsReading finds rows of the open long-press menu, and draw renders the window to
 * a bitmap for pixel comparison. The four-look test resets ThemeManager.instance at the end so the
 * singleton does not carry its look into later tests.
 */
package zennotec.launcher.opus.drawer;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.drawer.AppInfo;
import app.drawer.DrawerModel;
import zennotec.launcher.opus.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A4/J12 app drawer and A5 search: the drawer lists apps in A–Z sections with "#" last; a query lists matches flat. */
@RunWith(RobolectricTestRunner.class)
public class DrawerListTest {

    /**
     * Builds an AppInfo whose class name is pkg + ".Main" and whose user is the test process's own
     * handle; the trailing 0 and false are passed as they stand.
     */
    static AppInfo app(String pkg, String label) {
        return new AppInfo(pkg, pkg + ".Main", label, Process.myUserHandle(), 0, false);
    }

    @Test
    public void sectionsAndSearch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during startup run before the test changes preferences and allApps.
        ShadowLooper.idleMainLooper();
        // Turns off three drawer rows so that the adapter holds only section headers and app rows,
        // which the expected list checks one item at a time. commit writes at once, so
        // refreshDrawerList reads the new values.
        activity.getSharedPreferences("opus_prefs", 0).edit().putBoolean("drawer_app_search", false)
                .putBoolean("drawer_category_filter", false).putBoolean("drawer_shortcuts_row", false).commit();
        activity.allApps.clear();
        activity.allApps.add(app("org.example.camera", "Camera"));
        activity.allApps.add(app("org.example.clock", "Clock"));
        // "9Gag" starts with a digit and "maps" is lower-case; together they cover the "#" section
        // and case handling.
        activity.allApps.add(app("org.example.nine", "9Gag"));
        activity.allApps.add(app("org.example.maps", "maps"));
        activity.refreshDrawerList();

        List<String> rows = new ArrayList<>();
        for (DrawerModel m : activity.drawerAdapter.items) {
            // Type 1 rows are section headers, rendered as letter plus count such as "C2"; any
            // other row is read by its app label.
            rows.add(m.type == 1 ? m.letter + m.count : m.app.label);
        }
        // C holds Camera and Clock, lower-case "maps" files under M, and the "#" section with 9Gag
        // comes last even though digits sort before letters.
        assertEquals(List.of("C2", "Camera", "Clock", "M1", "maps", "#1", "9Gag"), rows);

        // "cl" matches only Clock, and the result has no section header, so the list has one item.
        activity.searchApps("cl");
        assertEquals(1, activity.drawerAdapter.items.size());
        assertEquals("Clock", activity.drawerAdapter.items.get(0).app.label);
    }

    /** A4 dock-row tap opens the drawer; A5 the mic asks for speech and its result fills the box and filters. */
    @Test
    public void dockRowOpensDrawerAndVoiceSearchFilters() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Two seconds of looper time let the opening sheet settle before its state is read.
        activity.dockRow.performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(3, activity.sheetBehavior.getState());
        // The apps are set after the drawer opens, so the voice result filters just these two.
        activity.allApps.clear();
        activity.allApps.add(app("org.example.camera", "Camera"));
        activity.allApps.add(app("org.example.clock", "Clock"));
        activity.micButton.performClick();
        // Robolectric records the intent given to startActivityForResult instead of launching it;
        // receiveResult below answers that same intent.
        android.content.Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // The recognizer result is a one-element EXTRA_RESULTS list. "cam" should land in
        // searchBox and leave only Camera.
        android.content.Intent spoken = new android.content.Intent().putStringArrayListExtra(
                android.speech.RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("cam")));
        shadowOf(activity).receiveResult(asked, android.app.Activity.RESULT_OK, spoken);
        assertEquals("cam", activity.searchBox.getText().toString());
        assertEquals(1, activity.drawerAdapter.items.size());
        assertEquals("Camera", activity.drawerAdapter.items.get(0).app.label);
    }

    /** A5/J18: with the Opus keyboard turned on, tapping the search box shows the in-app keyboard sheet. */
    @Test
    public void searchTapShowsInAppKeyboard() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The keyboard settings live in their own preference file, apart from opus_prefs, and are
        // committed before the tap reads them.
        activity.getSharedPreferences("opus_keyboard_prefs", 0).edit().putBoolean("opus_keyboard_enabled", true)
                .putString("opus_keyboard_layout", "qwertz").commit();
        activity.searchBox.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.keyboardHelper.shown);
        // Sends "c" straight to the key handler; it appearing in searchBox shows the in-app
        // keyboard writes into the search field.
        activity.keyboardHelper.keyActionHandler.onText("c");
        assertEquals("c", activity.searchBox.getText().toString());
    }

    /** A6: the drawer's long-press menu pins the app to the first free dock slot. */
    @Test
    public void longPressMenuAddsToDock() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        AppInfo camera = app("org.example.camera", "Camera");
        // Calls the adapter's long-press listener directly, anchored on drawerList; the menu it
        // opens is reachable as activity.pendingMenu.
        activity.drawerAdapter.onAppLongClick.onAppLongPressed(camera, activity.drawerList);
        ShadowLooper.idleMainLooper();
        ArrayList<android.view.View> rows = new ArrayList<>();
        // Matches the row's text view by a string resource's text, then clicks that view's parent,
        // which is the row that takes the click.
        activity.pendingMenu.popupWindow.getContentView().findViewsWithText(rows,
                activity.getString(2131952366), android.view.View.FIND_VIEWS_WITH_TEXT);
        ((android.view.View) rows.get(0).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        boolean docked = false;
        // Empty dock slots are null; any slot whose HomeGridItem carries the camera package
        // passes.
        for (Object item : activity.dockItems) {
            docked |= item != null && "org.example.camera".equals(((app.home.HomeGridItem) item).packageName);
        }
        assertTrue(docked);
    }

    /** A6: in the drawer's long-press menu "Hide app" meets the Prime gate, "Lock app" asks for a PIN, and Uninstall is listed once. */
    @Test
    public void longPressMenuRowsDoWhatTheySay() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Drains activities started during setup, so the next getNextStartedActivity returns the
        // one the menu row starts.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        AppInfo camera = app("org.example.camera", "Camera");
        activity.drawerAdapter.onAppLongClick.onAppLongPressed(camera, activity.drawerList);
        assertEquals(1, rowsReading(activity, "Uninstall").size());
        ((android.view.View) rowsReading(activity, "Hide app").get(0).getParent()).performClick();
        // Without Prime, "Hide app" starts PrimeActivity.
        assertEquals(zennotec.launcher.opus.PrimeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A fresh menu is opened before the second row is tapped.
        activity.drawerAdapter.onAppLongClick.onAppLongPressed(camera, activity.drawerList);
        ((android.view.View) rowsReading(activity, "Lock app").get(0).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        // The PIN prompt is found as a fragment tagged "vault_auth" once the idle has run its
        // transaction.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("vault_auth"));
    }

    /** The long-press menu's header (the app's name, in the hint colour) stands out from the menu, in Sci-Fi (Arc) and in Classic. */
    @Test
    public void longPressMenuHeaderStandsOutFromTheMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Checks chrome modes 0 and 1 set through ThemeManager, with a new menu for each.
        for (int mode = 0; mode < 2; mode++) {
            app.theme.ThemeManager.getInstance(activity).setChromeMode("test", mode);
            activity.drawerAdapter.onAppLongClick.onAppLongPressed(app("org.example.camera", "Camera"), activity.drawerList);
            android.widget.TextView header = activity.pendingMenu.popupWindow.getContentView().findViewById(zennotec.launcher.opus.R.id.menu_header_title);
            android.view.View menu = header;
            while (!(menu.getBackground() instanceof app.menu.HorizontalLayoutManager)) menu = (android.view.View) menu.getParent();
            // Reads the private fillPaint field by reflection to get the menu's fill colour.
            android.graphics.Paint fill = org.robolectric.util.ReflectionHelpers.getField(menu.getBackground(), "fillPaint");
            // OR-ing 0xFF000000 makes the fill opaque, because calculateContrast rejects a
            // translucent background; 3:1 is the pass mark.
            assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(header.getCurrentTextColor(), fill.getColor() | 0xFF000000) >= 3);
            // Closes each popup so the next mode's menu is the only one open.
            activity.pendingMenu.popupWindow.dismiss();
        }
    }

    /** On the open drawer every text (recents, chips, shortcuts, sections, app labels) stands out from
     *  what is under it, and the search hint from the box, in Arc, Lagoon and Classic by day and night; home doesn't show through. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void labelsAndSearchHintStandOutInFourLooks() {
        zennotec.launcher.opus.StartHost.installApps();
        // Looks 0 to 3 are set by SettingsPagesTest.look, which also returns the ThemeManager now
        // in effect.
        for (int look = 0; look < 4; look++) {
            app.theme.ThemeManager tm = zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            activity.updateSearchBox(0f);
            int box = ((android.graphics.drawable.GradientDrawable) activity.searchBox.getBackground()).getColor().getDefaultColor();
            // The box colour can be translucent, so it is composited over what lies behind it. In
            // Classic that is the surface colour forced opaque; otherwise it is the theme
            // background.
            box = androidx.core.graphics.ColorUtils.compositeColors(box, tm.isClassic() ? 0xFF000000 | tm.getSurfaceColor() : tm.getBackgroundColor());
            int hint = activity.searchBox.getCurrentHintTextColor();
            // The hint is composited onto the box the same way and needs at least 3:1 against it.
            assertTrue(look + " hint", androidx.core.graphics.ColorUtils.calculateContrast(androidx.core.graphics.ColorUtils.compositeColors(hint, box), box) >= 3);
            opus.category.CategoryInfo photo = new opus.category.CategoryInfo();
            photo.name = "Photo";
            photo.apps = new ArrayList<>();
            // One category gives the drawer something to draw in its chip row.
            activity.categoryApps = new ArrayList<>(List.of(photo));
            // Launching the first installed app from the drawer fills the recents row that
            // refreshDrawerList then builds.
            activity.drawerAdapter.onAppClick.onAppClicked((AppInfo) activity.allApps.get(0), activity.drawerList);
            activity.refreshDrawerList();
            activity.dockRow.performClick();
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            // Readable.unreadable lists the texts that fail its check, so "[]" means every text on
            // the window passes.
            assertEquals(look + "", "[]", zennotec.launcher.opus.Readable.unreadable(activity.getWindow().getDecorView()).toString());
            // Home (clock, date, weather card, hub) leaves no trace under the open list, Classic's glass included.
            activity.drawerList.setVisibility(android.view.View.INVISIBLE);
            android.graphics.Bitmap under = draw(activity);
            activity.pager.setVisibility(android.view.View.INVISIBLE);
            assertTrue(look + "", under.sameAs(draw(activity)));
        }
        // Clears the theme singleton so later tests start from their own store.
        app.theme.ThemeManager.instance = null;
    }

    /** The rows of the open long-press menu whose text is exactly the given one. */
    static List<android.view.View> rowsReading(MainActivity activity, String text) {
        return zennotec.launcher.opus.HomeDockTest.rowsReading(activity.pendingMenu.popupWindow.getContentView(), text);
    }

    /** A4: an app opened from the drawer heads the drawer's recents row. */
    @Test
    public void drawerLaunchJoinsRecents() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        AppInfo camera = app("org.example.camera", "Camera");
        activity.allApps.clear();
        activity.allApps.add(camera);
        // A click through the adapter's click listener records the launch; refreshDrawerList then
        // puts the recents row first.
        activity.drawerAdapter.onAppClick.onAppClicked(camera, activity.drawerList);
        activity.refreshDrawerList();
        // Item 0 is the recents row, and its recentApps must be exactly [camera].
        assertEquals(List.of(camera), activity.drawerAdapter.items.get(0).recentApps);
    }

    /** A4: the drawer's shortcuts row opens the wallpapers screen (action 2). */
    @Test
    public void shortcutsRowOpensWallpapers() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.allApps.clear();
        activity.allApps.add(app("org.example.camera", "Camera"));
        activity.refreshDrawerList();
        app.drawer.DrawerAdapter adapter = activity.drawerAdapter;
        int pos = 0;
        while (adapter.items.get(pos).shortcuts == null) pos++;
        app.drawer.IconItem wallpapers = null;
        // Keeps the last shortcut whose action is 2.
        for (app.drawer.IconItem item : adapter.items.get(pos).shortcuts) if (item.action == 2) wallpapers = item;
        // Creates and binds a view holder for that row by hand, so the test does not depend on
        // drawerList having laid it out.
        itemtouch.ItemView holder = adapter.onCreateViewHolder(activity.drawerList, adapter.getItemViewType(pos));
        adapter.onBindViewHolder(holder, pos);
        ArrayList<android.view.View> labels = new ArrayList<>();
        holder.itemView.findViewsWithText(labels, activity.getString(wallpapers.label), android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View tile = labels.get(0);
        while (!tile.hasOnClickListeners()) tile = (android.view.View) tile.getParent();
        tile.performClick();
        assertEquals(zennotec.launcher.opus.WallpaperActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A4: tapping a category chip lists only that category's apps. */
    @Test
    public void categoryChipFilters() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.allApps.clear();
        activity.allApps.add(app("org.example.camera", "Camera"));
        activity.allApps.add(app("org.example.clock", "Clock"));
        opus.category.AppEntry camera = new opus.category.AppEntry();
        camera.packageName = "org.example.camera";
        opus.category.CategoryInfo photo = new opus.category.CategoryInfo();
        photo.name = "Photo";
        photo.apps = new ArrayList<>(List.of(camera));
        activity.categoryApps = new ArrayList<>(List.of(photo));
        activity.refreshDrawerList();
        app.drawer.DrawerAdapter adapter = activity.drawerAdapter;
        int pos = 0;
        while (adapter.items.get(pos).categories == null) pos++;
        itemtouch.ItemView holder = adapter.onCreateViewHolder(activity.drawerList, adapter.getItemViewType(pos));
        adapter.onBindViewHolder(holder, pos);
        ArrayList<android.view.View> chips = new ArrayList<>();
        holder.itemView.findViewsWithText(chips, "Photo", android.view.View.FIND_VIEWS_WITH_TEXT);
        chips.get(0).performClick();
        List<String> listed = new ArrayList<>();
        // Only type 2 rows are collected as app rows; after the Photo chip only Camera should
        // remain.
        for (DrawerModel m : adapter.items) if (m.type == 2) listed.add(m.app.label);
        assertEquals(List.of("Camera"), listed);
    }

    /**
     * Renders the whole decor view into an ARGB_8888 bitmap the size of the window; the window
     * must already be laid out, because createBitmap throws on a zero width or height.
     */
    static android.graphics.Bitmap draw(MainActivity activity) {
        android.view.View window = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }
}
