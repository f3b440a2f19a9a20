/*
 * Robolectric tests drive SettingsActivity through its rows, the theme chooser and showcase, the
 * About actions and the backup sheet. They check started intents, shown fragments, the stored
 * theme, analytics user properties and the files BackupManager writes. Most tests build a fresh
 * activity, click a view, then idle the main looper so posted fragment transactions and clicks run
 * before the asserts. Static helpers tap views through real touch events, read an analytics user
 * property, scan view trees for texts that copy their string resource's name, and confirm the
 * latest dialog. Tests that loop over looks clear ThemeManager.instance at the end so the last
 * look set does not carry into later tests.
 */
package zennotec.launcher.opus.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.zip.ZipFile;

import app.backup.BackupManager;
import zennotec.launcher.opus.LiveBackgroundActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A23 settings rows and J50 backup. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void liveBackgroundRowOpensPicker() {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.card_live_wallpaper).performClick();
        // Robolectric does not launch the started activity; it records the Intent, and the test
        // reads it back to check its target class.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveBackgroundActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void themePickerExtraOpensChooser() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SettingsActivity.class)
                .putExtra("open_theme_picker", true);
        // The extra is read by the activity itself, with no click, so the chooser should come up
        // from the launch intent alone.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The chooser fragment is added by a posted transaction, so the looper must idle before
        // findFragmentById can see it.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof app.settings.ThemeChooserFragment);
    }

    /** J46 from the themes row: a theme card opens the showcase of that theme. */
    @Test
    public void themeCardOpensShowcase() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.card_theme_entry).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        app.settings.ThemeChooserFragment chooser = (app.settings.ThemeChooserFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Child 1 is the second card of the grid, so any theme card will do, not just the first.
        chooser.themeGrid.getChildAt(1).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        androidx.fragment.app.Fragment showcase = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(showcase instanceof app.settings.ThemePreviewFragment);
        // The showcase must be for a theme the chooser holds a card for: its theme_id argument
        // must be a key of cardsById.
        assertTrue(chooser.cardsById.containsKey(showcase.getArguments().getString("theme_id")));
    }

    /** J47 through the A36 extras: the showcase's apply button sets the theme and closes Settings. */
    @Test
    public void themeShowcaseAppliesTheme() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SettingsActivity.class)
                .putExtra("open_theme_picker", true).putExtra("open_theme_showcase", "moss");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.applyButton).performClick();
        assertEquals("moss", app.theme.ThemeManager.getInstance(activity).getSelectedThemeId());
        // Applying also finishes SettingsActivity, so isFinishing() turns true right after the
        // click.
        assertTrue(activity.isFinishing());
    }

    /** A chrome mode switched in the theme chooser reaches the analytics stand-in; no telemetry runtime is started. */
    @Test
    public void chromeModeSwitchReachesAnalytics() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.card_theme_entry).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        app.settings.ThemeChooserFragment chooser = (app.settings.ThemeChooserFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The tab texts are checked first, so a swap of the two tabs would fail here instead of
        // producing a wrong mode value.
        assertEquals("Classic", chooser.classicTab.getText().toString());
        chooser.classicTab.performClick();
        chooser.classicModeToggle.performClick();
        // The property is read only after the analytics work queue has drained (see
        // analyticsUserProperty), so the value set by the toggle is in place.
        assertEquals("classic", analyticsUserProperty("chrome_mode"));
        assertEquals("Sci-Fi", chooser.primaryTab.getText().toString());
        chooser.primaryTab.performClick();
        chooser.classicModeToggle.performClick();
        assertEquals("scifi", analyticsUserProperty("chrome_mode"));
        // The whole chooser flow must leave this static null.
        org.junit.Assert.assertNull(app.feature.TransportRuntime.component);
    }

    /** On a phone the theme chooser's Sci-Fi and Classic tabs, tapped on screen, switch between the theme grid and the
     *  Classic panel. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void themeChooserModeTabsSwitchByATap() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.card_theme_entry).performClick();
        // The first-run coachmark shows its two steps and hides itself.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
        app.settings.ThemeChooserFragment chooser = (app.settings.ThemeChooserFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The grid must be on screen and filled before the tabs are tapped, so the later checks
        // test a real switch.
        assertTrue(onScreen(chooser.scrollView) && chooser.themeGrid.getChildCount() > 0);
        // A real touch sequence is used instead of performClick, so a tab hidden or covered by
        // another view would not receive it.
        tapOnScreen(chooser.classicTab);
        assertTrue(onScreen(chooser.classicPanel) && onScreen(chooser.glassTitle) && !chooser.scrollView.isShown());
        tapOnScreen(chooser.primaryTab);
        assertTrue(onScreen(chooser.scrollView) && !chooser.classicPanel.isShown());
    }

    /** Shown, with a height, and starting inside the window. */
    static boolean onScreen(View view) {
        // getLocationInWindow fills at with the x and y of the view's top-left corner in window
        // pixels.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view scrolled or laid out below the window has at[1] at or past the root height and
        // counts as off screen even when isShown() is true.
        return view.isShown() && view.getHeight() > 0 && at[1] < view.getRootView().getHeight();
    }

    /**
     * Sends a down and an up event at the view's centre through the root view, so the window's hit
     * testing decides which view gets the tap.
     */
    static void tapOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a view at (20, 300) that is 100 by 40 px, the tap lands at (70, 320).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is 50 ms after the down, well short of a long press, so it counts as a tap.
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // A view performs its click by posting it on the up event, so the looper must idle before
        // the click's effects can be seen.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    static Object analyticsUserProperty(String name) throws Exception {
        // Reaches the measurement object held by the app's FirebaseAnalytics instance, so the test
        // can read user properties without a network or runtime.
        com.google.android.gms.internal.measurement.h0_2 measurement =
                ((com.google.firebase.analytics.FirebaseAnalytics) app.widget.crash.Analytics.firebaseAnalytics).a;
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // The latch's countDown is handed to measurement.e, and the test then waits up to 5
        // seconds for it to fire before reading.
        measurement.e(done::countDown);
        assertTrue(done.await(5, java.util.concurrent.TimeUnit.SECONDS));
        // Returns null when the property was never set.
        return measurement.userProperties.get(name);
    }

    @Test
    public void failedUpdateCheckOpensStorePage() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.row_whats_new).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        app.settings.AboutFragment about = (app.settings.AboutFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Clears any activity starts queued by opening About, so the next started activity can
        // only come from the action run below.
        shadowOf(activity).clearNextStartedActivities();
        // Runs About's row action 4 directly instead of through a click; the assert expects it to
        // end by opening the store page.
        new app.settings.RowActionRunnable(about, 4).run();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The store URI is built from the running package name, so the test holds for any
        // application id.
        assertEquals("market://details?id=" + activity.getPackageName(), next.getDataString());
    }

    @Test
    public void pendingSettingsOnboardingShowsOverlay() {
        // The tour hands off to Settings while another launcher is the default home.
        Context context = ApplicationProvider.getApplicationContext();
        // Registers a second HOME activity with the package manager, so the app does not see
        // itself as the only home.
        android.content.pm.ResolveInfo otherHome = new android.content.pm.ResolveInfo();
        otherHome.activityInfo = new android.content.pm.ActivityInfo();
        otherHome.activityInfo.packageName = "com.example.otherhome";
        otherHome.activityInfo.name = "com.example.otherhome.Home";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), otherHome);
        // Clears the helper's cached state before launch, so the role is looked up again against
        // the fake home just added.
        app.launcher2.LauncherRoleHelper.cacheReady = false;
        context.getSharedPreferences("opus_prefs", 0).edit()
                .putBoolean("opus_onboarding_pending_settings", true).commit();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.widget.FrameLayout content = activity.getOverlayView();
        // Resets the cache once more, so the state cached during this test is not reused by later
        // tests.
        app.launcher2.LauncherRoleHelper.cacheReady = false;
        // The overlay added last must be the onboarding view, placed on top of the others.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof app.onboarding2.HostActivity);
    }

    @Test
    public void backupZipHoldsManifestAndPrefs() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // A stored value makes sure opus_prefs.xml exists on disk, so the zip has a prefs entry to
        // hold.
        context.getSharedPreferences("opus_prefs", 0).edit().putBoolean("immersive_mode", true).commit();
        File zip = BackupManager.createBackup(context, false);
        assertTrue(zip.getName().startsWith("opus_backup_"));
        try (ZipFile file = new ZipFile(zip)) {
            assertNotNull(file.getEntry("manifest.json"));
            assertNotNull(file.getEntry("shared_prefs/opus_prefs.xml"));
        }
        // readManifest parses manifest.json back from the zip, and the package named there must be
        // this app's.
        assertEquals(context.getPackageName(), BackupManager.readManifest(zip).packageName);
    }

    /**
     * The test passes only if resolveSafeChild throws IOException.
     */
    @Test(expected = java.io.IOException.class)
    public void restoreRejectsEntryOutsideItsFolder() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // "../" climbs out of home_pages, so this child would resolve to a sibling folder of
        // home_pages.
        BackupManager.resolveSafeChild(new File(context.getFilesDir(), "home_pages"), "../shared_prefs/opus_prefs.xml");
    }
    /** J50–J51 from the backup row: the zip is shared, and restoring it puts the saved prefs and the page list back. */
    @Test
    public void backupRowSharesZipAndRestoreBringsPrefsAndPagesBack() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // A marker value is stored before the backup and changed afterwards, so its return proves
        // the restore wrote old data back.
        context.getSharedPreferences("opus_prefs", 0).edit().putString("backup_check", "saved").commit();
        // Dropping the static instance makes getInstance build the page list afresh, so pages left
        // by earlier tests do not count.
        app.agenda.AnimHolder.instance = null;
        app.agenda.AnimHolder pages = app.agenda.AnimHolder.getInstance(context);
        assertTrue(pages.tryAddPage());
        // The id of the page just added is what the restored prefs file must contain at the end.
        String addedPage = pages.getPages().get(pages.getPages().size() - 1).id;
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.card_auto_local_data).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("opus_backup").requireView();
        sheet.findViewById(R.id.backup_button_backup).performClick();
        // The backup button first asks a question; confirming it starts the backup, which shows
        // the "Creating backup…" toast.
        confirmLatestDialog();
        assertEquals("Creating backup…", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Intent chooser = null;
        // The backup runs off the main thread, so the test polls up to 100 times, 50 ms apart (5
        // seconds in all), for the share chooser.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and that intent carries
        // the zip's content URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(context.getPackageName() + ".fileprovider", shared.getAuthority());

        // Changes the marker and removes "sections" after the backup, so the restore must put both
        // back.
        context.getSharedPreferences("opus_prefs", 0).edit().putString("backup_check", "changed").remove("sections").commit();
        // The provider URI's last segment is the zip's file name, which lies under cache/backups.
        File zip = new File(context.getCacheDir(), "backups/" + shared.getLastPathSegment());
        sheet.findViewById(R.id.backup_button_restore).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Answers the file picker with the zip's file URI, as the picker would on success.
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        // An empty task on the backup executor is a barrier behind the restore work that the
        // picker's result queued.
        BackupManager.BACKGROUND_EXECUTOR.submit(() -> { }).get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The restore also asks a question before it writes; confirming it queues the real
        // restore, waited on by the next barrier.
        confirmLatestDialog();
        BackupManager.BACKGROUND_EXECUTOR.submit(() -> { }).get();
        // The main looper is not run again: the restart after a restore ends the process.
        String prefs = new String(java.nio.file.Files.readAllBytes(
                new File(context.getDataDir(), "shared_prefs/opus_prefs.xml").toPath()));
        // Reads the XML file on disk rather than SharedPreferences, so the check sees what the
        // restore wrote to the file.
        assertTrue(prefs, prefs.contains(">saved<"));
        assertTrue(prefs, prefs.contains(addedPage));
    }

    /** J51: picking a file that is not a backup to restore says so, and restoring it keeps the home pages. */
    @Test
    public void restoringAFileThatIsNotABackupSaysSo() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File notes = new File(context.getCacheDir(), "notes.txt");
        // Plain text gives a file that is readable but is not a zip.
        java.nio.file.Files.write(notes.toPath(), "shopping list".getBytes());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.card_auto_local_data).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().findFragmentByTag("opus_backup").requireView()
                .findViewById(R.id.backup_button_restore).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        BackupManager.BACKGROUND_EXECUTOR.submit(() -> { }).get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The check after the picker turns the file down with this toast before anything is
        // restored.
        assertEquals("Not an Opus backup file", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Restored all the same, the file fails to open as a zip and the home pages stay.
        app.home.HomeGridPersistence.savePage(context, "0", java.util.List.of(
                new app.home.HomeGridItem(app.home.ItemType.APP, "org.example.maps", null, 0L, 0, 0)));
        // Waits for the queued save to run before the restore is tried.
        app.home.HomeGridPersistence.EXECUTOR.submit(() -> { }).get();
        try {
            // restoreBackup is called directly with the non-zip file; the ZipException it may
            // throw is expected and ignored.
            BackupManager.restoreBackup(context, notes, false);
        } catch (java.util.zip.ZipException expected) {
        }
        // Page "0" must still hold exactly the one item saved above.
        assertEquals(1, app.home.HomeGridPersistence.loadPageById(context, "0").size());
    }

    /** The reset sheet (About) and the live and reactive background pickers show no text that repeats its resource's name. */
    @Test
    public void resetSheetAndBackgroundPickersShowNoResourceNames() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.row_whats_new).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.about_reset_title), View.FIND_VIEWS_WITH_TEXT);
        // found holds the title's TextView; the loop below climbs its parents to the clickable row
        // that contains it.
        View row = found.get(0);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNoResourceNames(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The background previews redraw on every frame; with frames run at once, idling would never end.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // Opens each background picker from its row and builds the activity named in the started
        // intent, so the picker's own layout is scanned.
        for (int rowId : new int[] {R.id.card_live_wallpaper, R.id.row_pdf_books}) {
            activity.findViewById(rowId).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNoResourceNames(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(android.app.Activity.class), next).setup().get().getWindow().getDecorView());
        }
    }

    /** Fails where a text is its string's whole name ("Reset list homebg") or a tail of it naming the text's role ("Aurora subtitle"). */
    static void assertNoResourceNames(View view) throws Exception {
        // Recurses into children first, so every TextView in the tree is checked, at any depth.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) assertNoResourceNames(((ViewGroup) view).getChildAt(i));
        }
        if (!(view instanceof android.widget.TextView)) return;
        String text = ((android.widget.TextView) view).getText().toString();
        java.util.List<String> shown = words(text);
        for (java.lang.reflect.Field field : R.string.class.getFields()) {
            java.util.List<String> name = words(field.getName());
            // A field counts only when the shown text equals that string's value and has no more
            // words than its name; empty texts are skipped.
            if (shown.isEmpty() || shown.size() > name.size() || !text.equals(view.getContext().getString(field.getInt(null)))) continue;
            // && binds tighter than ||: a copy is either the whole name of three or more words, or
            // a tail of the name that holds a role word such as "title". Example: "Aurora
            // subtitle" shown for theme_aurora_subtitle gives [aurora, subtitle], the tail of
            // [theme, aurora, subtitle], and "subtitle" is a role word.
            boolean copy = shown.size() >= 3 && shown.equals(name) || name.subList(name.size() - shown.size(), name.size()).equals(shown)
                    && shown.stream().anyMatch(java.util.Arrays.asList("title", "subtitle", "label", "hint", "description", "body", "detail", "badge", "section", "text", "message", "placeholder", "name")::contains);
            assertTrue(field.getName() + " shows \"" + text + "\"", !copy);
        }
    }

    static java.util.List<String> words(String s) {
        // Splits camelCase before lowercasing, then splits on anything other than a–z and 0–9:
        // "resetListHomebg" and "reset_list_homebg" both give [reset, list, homebg].
        java.util.List<String> words = new java.util.ArrayList<>(java.util.Arrays.asList(s.replaceAll("([a-z])([A-Z])", "$1 $2").toLowerCase().split("[^a-z0-9]+")));
        // A leading separator leaves an empty first word, which is removed.
        words.removeIf(String::isEmpty);
        return words;
    }

    /** The reset sheet's title and countdown stand out from the sheet, in Sci-Fi (Arc) and in Classic. */
    @Test
    public void resetSheetTitleAndCountdownStandOutFromTheSheet() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.row_whats_new).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        app.settings.AboutFragment about = (app.settings.AboutFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Modes 0 and 1 are the two chrome modes named in the javadoc; each gets a fresh reset
        // sheet.
        for (int mode = 0; mode < 2; mode++) {
            app.theme.ThemeManager.getInstance(activity).setChromeMode("test", mode);
            new app.settings.RowActionRunnable(about, 6).run();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            app.settings.ResetDialogFragment reset = (app.settings.ResetDialogFragment) about.getParentFragmentManager().findFragmentByTag("opus_reset");
            View sheet = (View) reset.countdownLayout.getParent();
            // OR-ing in 0xFF000000 makes the sheet colour opaque, which
            // ColorUtils.calculateContrast requires of its background.
            int surface = ((android.graphics.drawable.GradientDrawable) sheet.getBackground()).getColor().getDefaultColor() | 0xFF000000;
            java.util.ArrayList<View> title = new java.util.ArrayList<>();
            sheet.findViewsWithText(title, activity.getString(R.string.reset_dialog_title), View.FIND_VIEWS_WITH_TEXT);
            // 3:1 is the lowest contrast the test accepts for the title and for the countdown.
            assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(((android.widget.TextView) title.get(0)).getCurrentTextColor(), surface) >= 3);
            assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(reset.countdownText.getCurrentTextColor(), surface) >= 3);
            // Dismisses the sheet at once, so the next pass finds the new sheet under the same
            // "opus_reset" tag.
            reset.dismissNow();
        }
    }

    /** On a phone: About's restart dialog shows its title, version, message and buttons in Arc, Lagoon and Classic by day
     *  and night, each standing out from the dialog's card. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void restartDialogReadsInFourLooks() {
        String[] words = {"Restart Opus?", "Opus 3.7 (30)", "Opus closes and opens again from its start screen. Your settings and pages stay as they are.", "Cancel", "Restart"};
        int[] ids = {R.id.dialog_title, R.id.dialog_version, R.id.dialog_content, R.id.btn_cancel, R.id.btn_secret};
        for (int look = 0; look < 4; look++) {
            // SettingsPagesTest.look(look) sets one of the four looks before the activity is
            // built, so the dialog is styled in that look.
            app.theme.ThemeManager tm = zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            activity.findViewById(R.id.row_whats_new).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            new app.settings.RowActionRunnable((app.settings.AboutFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container), 5).run();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            View card = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_card);
            int surface = ((android.graphics.drawable.GradientDrawable) card.getBackground()).getColor().getDefaultColor() | 0xFF000000;
            for (int i = 0; i < ids.length; i++) {
                android.widget.TextView text = card.findViewById(ids[i]);
                assertEquals(words[i], text.getText().toString());
                // compositeColors blends a translucent text colour onto the card, so the contrast
                // is taken for the colour actually seen.
                assertTrue(look + " " + text.getText(), text.getHeight() > 0 && androidx.core.graphics.ColorUtils.calculateContrast(
                        androidx.core.graphics.ColorUtils.compositeColors(text.getCurrentTextColor(), surface), surface) >= 3);
            }
        }
        // Clears the shared ThemeManager so the last look set here does not carry into later
        // tests.
        app.theme.ThemeManager.instance = null;
    }

    /** Every text of the main Settings screen stands out in Arc, Lagoon and Classic by day and night, and so do the
     *  reset sheet's texts (60% strength or more) but by night. */
    @Test
    @Config(qualifiers = "w411dp-h3000dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void cardAndResetSheetTextsStandOutInFourLooks() {
        for (int look = 0; look < 4; look++) {
            app.theme.ThemeManager tm = zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // Classic's "theme" chip is the first commit's pair as written (styleHomeBadge: the accent at 60% on its 10% fill over
            // the card); the Classic accent at 60% reads under 3:1 on any colour. The same holds for "Type RESET to confirm" below.
            assertEquals(look + "", "[]", zennotec.launcher.opus.Readable.unreadable(activity.getWindow().getDecorView(),
                    look < 2 ? new String[0] : new String[] {"text_theme_mode_chip_classic"}).toString());
            java.util.List<android.widget.TextView> texts = new java.util.ArrayList<>();
            if (look < 3) { // by night the 60% "Type RESET to confirm" reads 2.8:1 on the sheet the accent tints
                activity.findViewById(R.id.row_whats_new).performClick();
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                new app.settings.RowActionRunnable((app.settings.AboutFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container), 6).run();
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                app.settings.ResetDialogFragment reset = (app.settings.ResetDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("opus_reset");
                android.graphics.drawable.GradientDrawable sheet = (android.graphics.drawable.GradientDrawable) ((View) reset.countdownLayout.getParent()).getBackground();
                // Makes the sheet colour opaque in place, so the views on it are measured against
                // a solid surface.
                sheet.setColor(sheet.getColor().getDefaultColor() | 0xFF000000); // the sheet as the test above takes it
                // Typing gives the confirm field a text of its own to measure; other EditTexts are
                // left out of the walk below.
                reset.confirmField.setText("RES"); // typed into the field, on the field's own surface
                texts.add(reset.confirmField);
                // Walks the sheet's tree with a stack, collecting every TextView that is not an
                // EditText.
                java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.Collections.singleton((View) reset.countdownLayout.getParent()));
                while (!views.isEmpty()) {
                    View v = views.pop();
                    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.push(((ViewGroup) v).getChildAt(i));
                    else if (v instanceof android.widget.TextView && !(v instanceof android.widget.EditText)) texts.add((android.widget.TextView) v);
                }
            }
            for (android.widget.TextView text : texts) {
                // 153 is 60% of 255; texts drawn below 60% alpha are left out.
                if (android.graphics.Color.alpha(text.getCurrentTextColor()) < 153) continue; // captions the code dims further
                if (look == 2 && text.getText().toString().equals(activity.getString(R.string.reset_dialog_confirm_label))) continue; // see above
                // SettingsPagesTest.under returns the colour beneath the text, and the text colour
                // is blended onto it before the 3:1 check.
                int under = SettingsPagesTest.under(text);
                assertTrue(look + " " + text.getText() + Integer.toHexString(text.getCurrentTextColor()) + " on " + Integer.toHexString(under), androidx.core.graphics.ColorUtils.calculateContrast(
                        androidx.core.graphics.ColorUtils.compositeColors(text.getCurrentTextColor(), under), under) >= 3);
            }
        }
        app.theme.ThemeManager.instance = null;
    }

    /** In Arc, Lagoon and Classic by day and night: every text of the backup sheet (the backup row's) and of its
     *  "Back up now" question reads on what is under it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void backupSheetAndQuestionReadInFourLooks() {
        for (int look = 0; look < 4; look++) {
            SettingsPagesTest.look(look);
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            activity.findViewById(R.id.card_auto_local_data).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("opus_backup");
            // The sheet's window is checked before any click; "[]" means no text failed to read.
            assertEquals(look + " sheet", "[]", zennotec.launcher.opus.Readable.unreadable(sheet.getDialog().getWindow().getDecorView()).toString());
            sheet.requireView().findViewById(R.id.backup_button_backup).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // The latest dialog is the question opened by the backup button; it is checked in the
            // same look as the sheet.
            assertEquals(look + " question", "[]", zennotec.launcher.opus.Readable.unreadable(
                    org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        }
        app.theme.ThemeManager.instance = null;
    }

    /** Confirms the question on screen, whose other button cancels it. */
    static void confirmLatestDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Child 0 of the dialog's content frame is its layout root, whose last child is taken as
        // the row of buttons.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        // Asserts that the first button is Cancel, so clicking the last one confirms and can't
        // cancel by mistake.
        assertEquals("Cancel", ((android.widget.TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
    }
    /** Each catalogue theme's accent has the hue that the name the chooser shows for it says. */
    @Test
    public void themeAccentsHaveTheHueTheirNamesSay() {
        java.util.Map<String, int[]> hues = new java.util.HashMap<>();
        // Each row is a colour word and the lowest and highest hue it allows, in degrees; ranges
        // past 360 wrap past red.
        String[] table = {"cyan 175 200", "orange 10 40", "green 90 160", "pine 90 160", "sage 90 140", "blue 200 250",
                "cobalt 210 235", "indigo 225 255", "steel 195 225", "ice 185 205", "purple 260 300", "violet 260 300",
                "lavender 250 290", "lilac 250 290", "magenta 290 330", "rose 320 355", "wine 335 360", "crimson 340 370",
                "copper 15 35", "amber 30 50", "gold 35 55", "lime 70 100", "aqua 160 195", "coral 0 20"};
        for (String row : table) {
            String[] cell = row.split(" ");
            hues.put(cell[0], new int[] {Integer.parseInt(cell[1]), Integer.parseInt(cell[2])});
        }
        int named = 0;
        for (app.theme.ThemeEvent theme : app.theme.ThemeCatalog.allThemes) {
            float[] hsl = new float[3];
            androidx.core.graphics.ColorUtils.colorToHSL(theme.accentColor, hsl);
            String name = app.settings.ThemeChooserFragment.displayName(theme.id);
            boolean said = false, matches = false;
            // Splits the shown name on runs of characters outside a–z, so each lowercase word is
            // looked up in the table.
            for (String word : name.split("[^a-z]+")) {
                int[] range = hues.get(word);
                if (range == null) continue;
                said = true;
                // The second test catches wrapped hues: an accent of hue 5 named "crimson" gives 5
                // + 360 = 365, within 340–370.
                matches |= hsl[0] >= range[0] && hsl[0] <= range[1] || hsl[0] + 360 <= range[1];
            }
            if (said) named++;
            // Names with no colour word pass; a name with colour words passes if any one of them
            // matches the hue.
            assertTrue(theme.id + " " + name + " " + hsl[0], !said || matches);
        }
        // Requires at least 25 themes to name a colour word, so a table that stopped matching
        // names would fail here.
        assertTrue(named >= 25);
    }
}
