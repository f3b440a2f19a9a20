package zennotec.launcher.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import app.agenda.AnimHolder;
import app.home.HomeGridPersistence;
import app.launcher2.LauncherRoleHelper;
import app.launcher2.LightSensorTracker;
import app.iconpack.PurchaseDialog;
import app.onboarding.ContextMenuTip;
import app.onboarding.HintOverlayView;
import app.onboarding.OnboardingManager;
import app.onboarding.TipDialog;
import app.prime.flow.AppSettings;
import app.setup.AppSetup;
import app.theme.ThemeManager;
import app.wallpaper.ui.FeedbackDialog;
import app.wallpaper.ui.FeedbackPrompt;

import app.search.HomeFragment;
import app.search.HomeFragment2;

@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    @Test
    public void homePageHoldsTheHubAndItsAppGrid() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment2 page = home.homePageFragment();
        assertNotNull(page);
        // The dock and unlock returns look for the hub's app grid here.
        Fragment grid = page.getChildFragmentManager().findFragmentById(R.id.slot_container);
        assertTrue(grid instanceof app.folder.HubFragment);
    }

    /** Starts home as after the first icon sync, so without the splash. */
    static ActivityController<MainActivity> start() {
        RuntimeEnvironment.getApplication().getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Home's window lets the system wallpaper show behind its layers. */
    @Test
    public void homeWindowShowsTheWallpaper() {
        android.view.Window window = start().get().getWindow();
        assertTrue((window.getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0);
        assertEquals(0, ((android.graphics.drawable.ColorDrawable) window.getDecorView().getBackground()).getAlpha());
    }

    /** A2/A8: the Home key brings the pager back to the home page from any other page. */
    @Test
    public void homeKeyReturnsToTheHomePage() {
        MainActivity home = start().get();
        int homeIndex = AnimHolder.getInstance(home).homePageIndex();
        home.pager.setCurrentItem(homeIndex + 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        home.onNewIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(homeIndex, home.pager.getCurrentItem());
        assertFalse(home.topPanelFromHome);
    }

    /** A8: the Home key pressed on the idle home page opens the top panel. */
    @Test
    public void homeKeyOnTheHomePageOpensTheTopPanel() {
        ActivityController<MainActivity> controller = start().windowFocusChanged(true);
        MainActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.onNewIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.topPanelFromHome);
    }

    /** A11: the top panel lies above the screen until pulled; pulling it down tilts and dims the home background as far as the panel has slid. */
    @Test
    public void pullingTheTopPanelTiltsTheHomeBackground() {
        RuntimeEnvironment.getApplication().getSharedPreferences("opus_hint_flow", 0).edit().putBoolean("onboarding_seen", true).commit();
        MainActivity home = start().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = home.getWindow().getDecorView();
        View panel = home.findViewById(R.id.global_search_container);
        assertTrue(panel.getHeight() > 0 && panel.getBottom() <= 0);
        long down = SystemClock.uptimeMillis();
        HubTest.touch(window, down, MotionEvent.ACTION_DOWN, 160, 60);
        HubTest.touch(window, down, MotionEvent.ACTION_MOVE, 160, 80);
        HubTest.touch(window, down, MotionEvent.ACTION_MOVE, 160, 200);
        float slide = home.dragTopLayout.contentTop / (float) home.dragTopLayout.panelHeight();
        assertTrue(slide > 0f);
        assertEquals(home.dragTopLayout.contentTop, panel.getBottom());
        assertEquals(slide, home.parallaxController.tiltY, 0.0001f);
        assertTrue(home.wallpaperHost.getAlpha() < 1f);
    }

    /** A17/A19/A20: the first start runs the hint flow with a Skip button; Skip ends it, the icon style is offered, then the starter apps. */
    @Test
    public void firstStartRunsTheHintFlowUntilSkipped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OnboardingManager.reset();
        MainActivity home = start().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(OnboardingManager.hintButton);
        assertTrue(context.getSharedPreferences("opus_hint_flow", 0).getBoolean("onboarding_seen", false));
        OnboardingManager.hintButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OnboardingManager.skipped);
        assertNull(OnboardingManager.hintButton);
        // A19: with the icons synced, the end of the hint flow offers the icon style once.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
        java.util.ArrayList<android.view.View> confirm = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(confirm, "Continue", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertTrue(confirm.get(0).isClickable());
        assertTrue(context.getSharedPreferences("opus_prefs", 0).getBoolean("opus_icon_picker_shown", false));
        // A20: closing the offer goes on to choosing the starter apps.
        AppSetup.setupRunning = false;
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        AppSetup.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("app_setup"));
    }

    /** A17: once the first hint has been tapped and the hint flow is over, a long press on a home grid page opens its menu. */
    @Test
    public void homeGridLongPressOpensItsMenuAfterTheHintFlow() {
        OnboardingManager.reset();
        MainActivity home = start().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup main = home.findViewById(R.id.main_container);
        HintOverlayView hint = (HintOverlayView) main.getChildAt(main.getChildCount() - 1);
        // Tapping the first hint opens the drawer, and the tour goes on.
        hint.performClick();
        // The next two hints time out after 5 s each, and the flow ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertFalse(OnboardingManager.started);
        home.pager.setCurrentItem(AnimHolder.getInstance(home).gridPageIndex(), false);
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment page = home.currentGridPage();
        int[] grid = new int[2];
        page.gridLayout.getLocationInWindow(grid);
        HubTest.touch(home.getWindow().getDecorView(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                grid[0] + page.gridLayout.getWidth() / 2f, grid[1] + page.gridLayout.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(page.activePopup);
    }

    /** A12: after a theme trial a card on home offers keep or revert; revert brings the earlier theme back. */
    @Test
    public void themeTrialCardRevertsToTheEarlierTheme() {
        ActivityController<MainActivity> controller = start();
        MainActivity home = controller.get();
        ThemeManager theme = ThemeManager.getInstance(home);
        String before = theme.theme.id;
        String trial = "basalt".equals(before) ? "canopy" : "basalt";
        theme.setTheme(trial);
        theme.prefs.edit().putString("theme_trial_return_id", before).commit();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.hintCard);
        ViewGroup buttons = (ViewGroup) home.hintCard.getChildAt(2);
        buttons.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, theme.theme.id);
        assertFalse(theme.prefs.contains("theme_trial_return_id"));
        assertNull(home.hintCard);
    }

    /** Outdoor mode (on by default): a bright light reading dims the theme while home is in front. */
    @Test
    public void brightLightDimsTheTheme() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = context.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        LightSensorTracker.instance = null; // the singleton would keep an earlier test's context
        start();
        Sensor light = sensors.getDefaultSensor(Sensor.TYPE_LIGHT);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] {20000f}).build());
        assertTrue(ThemeManager.getInstance(context).isDimmed());
    }

    /** J33: a tap on the home page leaves a circuit ripple; with the tap and long-press effect off it leaves none. */
    @Test
    public void tapRippleFollowsItsSetting() {
        ActivityController<MainActivity> controller = start();
        HomeFragment2 page = controller.get().homePageFragment();
        tap(page.rootView);
        assertEquals(1, page.rippleView.ripples.size());
        controller.get().getSharedPreferences("opus_prefs", 0).edit().putBoolean("tap_longpress_effect", false).commit();
        controller.pause().resume();
        page.rippleView.ripples.clear();
        tap(page.rootView);
        assertTrue(page.rippleView.ripples.isEmpty());
    }

    static void tap(android.view.View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 200f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100f, 200f, 0));
    }

    /**
     * Every text on home (the hub page, a grid page, the five-minute tip), the page dots and the
     * drawer search row's icons stand out from what is under them in Arc, Lagoon and Classic by day and night. Under
     * the window lies the plain wallpaper the code paints (LiveBackgroundManager.applySolidWallpaper; Sci-Fi covers it).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homeTextsAndMarksStandOutInFourLooks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StartHost.installApps();
        context.getSharedPreferences("opus_hint_flow", 0).edit().putBoolean("onboarding_seen", true).commit();
        context.getSharedPreferences("opus_prefs", 0).edit().putBoolean("opus_icon_picker_shown", true).commit();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 58).putExtra("scale", 100));
        for (int look = 0; look < 4; look++) {
            ThemeManager tm = zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            int wallpaper = tm.isClassic() ? tm.getOverlayColor(255) : tm.getTextColor();
            // Classic's hub weather texts are the first commit's text colour, the plain wallpaper's own, under its top
            // scrim with a shadow Readable does not draw: the weather page's, reported.
            String[] weather = !tm.isClassic() ? new String[0] : new String[] {"hubweather_status_text",
                    "hubweather_clock_text", "hubweather_date_text", "hubweather_location_text", "hubweather_updated_text"};
            context.getSharedPreferences("opus_context_menu_tip", 0).edit().putLong("usage_ms", 300_000L).putBoolean("tip_shown", false).commit();
            ContextMenuTip.startTime = 0L;
            MainActivity home = start().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            app.folder.HubFragment.worker.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip instanceof TipDialog);
            java.util.List<String> unreadable = Readable.unreadable(tip.getWindow().getDecorView());
            tip.dismiss();
            View window = home.getWindow().getDecorView();
            unreadable.addAll(Readable.unreadable(window, wallpaper, weather));
            unreadable.addAll(marksUnreadable(window, home.pageIndicator, wallpaper));
            home.dockRow.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            unreadable.addAll(marksUnreadable(window, (ViewGroup) home.micButton.getParent(), wallpaper));
            home.sheetBehavior.setState(4);
            home.pager.setCurrentItem(AnimHolder.getInstance(home).gridPageIndex(), false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            home.pager.requestTransform();
            home.currentGridPage().addApp(0, "org.example.mail", "org.example.mail.MainActivity");
            shadowOf(Looper.getMainLooper()).idle();
            unreadable.addAll(Readable.unreadable(window, wallpaper));
            unreadable.addAll(marksUnreadable(window, home.pageIndicator, wallpaper));
            assertEquals("look " + look, "[]", unreadable.toString());
        }
        ThemeManager.instance = null;
    }

    /** The one-colour marks (tinted icons, dots) in row that read under 3:1 against the colour under their centre. */
    public static java.util.List<String> marksUnreadable(View root, ViewGroup row, int window) {
        java.util.List<String> found = new java.util.ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            View mark = row.getChildAt(i);
            boolean icon = mark instanceof android.widget.ImageView;
            if (mark.getVisibility() != View.VISIBLE || mark instanceof android.widget.TextView
                    || !(icon || mark.getBackground() instanceof android.graphics.drawable.GradientDrawable)) continue;
            int ink = icon ? ((android.graphics.PorterDuffColorFilter) ((android.widget.ImageView) mark).getColorFilter()).getColor()
                    : ((android.graphics.drawable.GradientDrawable) mark.getBackground()).getColor().getDefaultColor();
            mark.setVisibility(View.INVISIBLE);
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            mark.setVisibility(View.VISIBLE);
            int[] at = new int[2];
            mark.getLocationInWindow(at);
            int under = androidx.core.graphics.ColorUtils.compositeColors(bitmap.getPixel(at[0] + mark.getWidth() / 2, at[1] + mark.getHeight() / 2), window | 0xFF000000);
            double ratio = androidx.core.graphics.ColorUtils.calculateContrast(androidx.core.graphics.ColorUtils.compositeColors(ink, under), under);
            if (ratio < 3) found.add(String.format("mark %d of %s #%08X on #%08X: %.2f", i, row.getClass().getSimpleName(), ink, under, ratio));
        }
        return found;
    }

    /** A10: immersive home is Prime only at start; the settings switch's broadcast turns it on. */
    @Test
    public void immersiveHomeFollowsTheSettingsBroadcast() {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings.instance = null;
        MainActivity home = start().get();
        // The stored default is on, but an unpaid launcher starts with the system bars shown.
        assertFalse(home.immersiveMode);
        broadcast.BroadcastHelper.getInstance(context).sendBroadcast(
                new Intent("zennotec.launcher.opus.ACTION_IMMERSIVE_CHANGED").putExtra("immersive", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.immersiveMode);
        assertTrue(context.getSharedPreferences("opus_prefs", 0).getBoolean("immersive_mode", false));
    }

    /** B:J1/J2: an app placed on a home grid page is saved in the page's file and is there again on the next start. */
    @Test
    public void anAppPlacedOnAHomeGridPageIsThereOnTheNextStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StartHost.installApps();
        MainActivity home = start().get();
        home.pager.setCurrentItem(AnimHolder.getInstance(home).gridPageIndex(), false);
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment page = home.currentGridPage();
        assertTrue(page.addApp(0, "org.example.mail", "org.example.mail.MainActivity"));
        HomeGridPersistence.EXECUTOR.submit(() -> { }).get();
        assertEquals("org.example.mail", HomeGridPersistence.loadPageById(context, page.pageId).get(0).packageName);

        MainActivity again = start().get();
        again.pager.setCurrentItem(AnimHolder.getInstance(again).gridPageIndex(), false);
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment reloaded = again.currentGridPage();
        HomeGridPersistence.EXECUTOR.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.pageId, reloaded.pageId);
        assertEquals("org.example.mail", reloaded.gridLayout.getItems().get(0).packageName);
    }

    /** B:J1: an app long-pressed on a home grid page and dragged to another cell (the window drawing its edge glow on the way) stays there, also in the page's file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAppDraggedToAnotherCellMovesThereAndIsSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StartHost.installApps();
        context.getSharedPreferences("opus_hint_flow", 0).edit().putBoolean("onboarding_seen", true).commit();
        MainActivity home = start().get();
        home.pager.setCurrentItem(AnimHolder.getInstance(home).gridPageIndex(), false);
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment page = home.currentGridPage();
        page.addApp(0, "org.example.mail", "org.example.mail.MainActivity");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.home.HomeGridItem mail = page.gridLayout.getItems().get(0);
        int[] cell = new int[2];
        page.gridLayout.findViewFor(mail).getLocationInWindow(cell);
        View window = home.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        HubTest.touch(window, down, MotionEvent.ACTION_DOWN, cell[0] + 10, cell[1] + 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HubTest.touch(window, down, MotionEvent.ACTION_MOVE, cell[0] + 12, cell[1] + 10);
        HubTest.touch(window, down, MotionEvent.ACTION_MOVE, cell[0] + 100, cell[1] + 10);
        // The controller's drag layer follows the finger to cell (2, 3) and lets go there.
        int[] grid = new int[2];
        page.gridLayout.getLocationOnScreen(grid);
        float x = grid[0] + page.gridLayout.columnToX(2) + 5, y = grid[1] + page.gridLayout.rowToY(3) + 5;
        HubTest.touch(window, down, MotionEvent.ACTION_MOVE, x, y);
        HubTest.drawWindow(window);
        HubTest.touch(window, down, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        HomeGridPersistence.EXECUTOR.submit(() -> { }).get();
        assertEquals(mail, page.gridLayout.getItemAt(2, 3));
        assertEquals(View.VISIBLE, page.gridLayout.findViewFor(mail).getVisibility());
        app.home.HomeGridItem saved = HomeGridPersistence.loadPageById(context, page.pageId).get(0);
        assertEquals(2, saved.cellX);
        assertEquals(3, saved.cellY);
    }

    /** A4: apps started from a home grid page join the drawer's recents once its list is rebuilt. */
    @Test
    public void gridLaunchesJoinTheDrawersRecents() {
        StartHost.installApps();
        MainActivity home = start().get();
        home.pager.setCurrentItem(AnimHolder.getInstance(home).gridPageIndex(), false);
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment page = home.currentGridPage();
        page.addApp(0, "org.example.mail", "org.example.mail.MainActivity");
        page.addApp(1, "org.example.maps", "org.example.maps.MainActivity");
        shadowOf(Looper.getMainLooper()).idle();
        for (app.home.HomeGridItem item : page.gridLayout.getItems()) page.gridLayout.findViewFor(item).performClick();
        home.refreshDrawerList();
        java.util.Set<String> recents = new java.util.HashSet<>();
        for (app.drawer.AppInfo app : home.drawerAdapter.items.get(0).recentApps) recents.add(app.packageName);
        assertEquals(java.util.Set.of("org.example.mail", "org.example.maps"), recents);
    }

    /** A grid folder's long-press menu: "Add apps" puts the picked apps in it; its other row reads what it opens. */
    @Test
    public void gridFolderMenuAddsApps() throws Exception {
        StartHost.installApps();
        MainActivity home = start().get();
        home.pager.setCurrentItem(AnimHolder.getInstance(home).gridPageIndex(), false);
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment page = home.currentGridPage();
        app.home.HomeGridItem folder = app.home.HomeGridItem.newFolder(0, 0, "Tools", null);
        page.gridLayout.addItem(folder);
        page.addItemView(folder);
        page.gridLayout.findViewFor(folder).performClick();
        page.contentLayout.performLongClick();
        ViewGroup menu = (ViewGroup) shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, HomeDockTest.rowsReading(menu, "shortcut").size());
        AppSearchOverlayTest.clickRow(menu, "Add apps");
        shadowOf(Looper.getMainLooper()).idle();
        app.drawer.sheet.DrawerSheetFragment picker =
                (app.drawer.sheet.DrawerSheetFragment) page.getChildFragmentManager().findFragmentByTag("folder_app_picker");
        picker.executor.shutdown();
        picker.executor.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        AppSearchOverlayTest.clickRow((ViewGroup) picker.getView(), "Clock");
        shadowOf(Looper.getMainLooper()).idle();
        picker.actionButton.performClick();
        assertEquals("org.example.clock", ((app.home.HomeGridItem) folder.getFolderItems().get(0)).packageName);
    }

    /** A grid folder's window, its name and its apps' names, reads in Arc, Lagoon and Classic by day and night. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void gridFolderWindowReadsInFourLooks() {
        StartHost.installApps();
        for (int look = 0; look < 4; look++) {
            zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            MainActivity home = start().get();
            home.pager.setCurrentItem(AnimHolder.getInstance(home).gridPageIndex(), false);
            shadowOf(Looper.getMainLooper()).idle();
            HomeFragment page = home.currentGridPage();
            app.home.HomeGridItem folder = app.home.HomeGridItem.newFolder(0, 0, "Tools", null);
            folder.getFolderItems().add(new app.home.HomeGridItem(app.home.ItemType.APP, "org.example.mail", "org.example.mail.MainActivity", 0L, 0, 0));
            folder.getFolderItems().add(app.home.HomeGridItem.newShortcut(null, null, "Notes", "https://example.org", 1, 0));
            page.gridLayout.addItem(folder);
            page.addItemView(folder);
            page.gridLayout.findViewFor(folder).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals("look " + look, "[]", Readable.unreadable(window).toString());
        }
        ThemeManager.instance = null;
    }

    /** A13: a web app pinned while home was away joins its grid page on return and leaves the queue. */
    @Test
    public void aQueuedPinJoinsItsPageWhenHomeReturns() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity home = controller.get();
        home.pager.setCurrentItem(AnimHolder.getInstance(home).gridPageIndex(), false);
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment page = home.currentGridPage();
        controller.pause();
        app.home.HomeGridItem pin = new app.home.HomeGridItem(app.home.ItemType.SHORTCUT, "org.example.web", null, 0L, 2, 1);
        java.util.ArrayList<app.webapp.pin.PendingPin> queue = new java.util.ArrayList<>();
        queue.add(new app.webapp.pin.PendingPin(page.pageId, pin));
        app.webapp.pin.PendingPinQueue.savePendingPins(home, queue);

        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        HomeGridPersistence.EXECUTOR.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pin.id, page.gridLayout.getItems().get(0).id);
        assertEquals(pin.id, HomeGridPersistence.loadPageById(home, page.pageId).get(0).id);
        assertTrue(app.webapp.pin.PendingPinQueue.loadPendingPins(home).isEmpty());
    }

    /** B:J1/J15: a long press on an empty spot of a grid page offers "Add shortcut"; its "Add app" picker confirms with "Add". */
    @Test
    public void gridMenuRowsSayWhatTheyAdd() {
        MainActivity home = start().get();
        home.pager.setCurrentItem(AnimHolder.getInstance(home).gridPageIndex(), false);
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment page = home.currentGridPage();
        long now = android.os.SystemClock.uptimeMillis();
        page.gridLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup rows = (ViewGroup) page.activePopup.popupWindow.getContentView();
        assertEquals(1, HomeDockTest.rowsReading(rows, "Add shortcut").size());
        ((android.view.View) HomeDockTest.rowsReading(rows, "Add app").get(0).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.drawer.sheet.DrawerSheetFragment picker = (app.drawer.sheet.DrawerSheetFragment)
                page.getParentFragmentManager().findFragmentByTag("home_add_apps");
        assertEquals("Add", picker.actionButton.getText().toString());
    }

    /** A13: the screen that answers a pin request shows the shortcut's label readably on its background. */
    @Test
    public void pinRequestLabelIsReadable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        android.content.pm.ShortcutInfo shortcut = new android.content.pm.ShortcutInfo.Builder(context, "docs").setShortLabel("Docs")
                .setIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.org/"))).build();
        Class<?> inner = Class.forName("android.content.pm.IPinItemRequest");
        Object request = java.lang.reflect.Proxy.newProxyInstance(inner.getClassLoader(), new Class<?>[] {inner},
                (proxy, method, args) -> method.getName().equals("getShortcutInfo") ? shortcut
                        : method.getReturnType() == boolean.class ? Boolean.TRUE : null);
        android.content.pm.LauncherApps.PinItemRequest pin = org.robolectric.util.ReflectionHelpers.callConstructor(
                android.content.pm.LauncherApps.PinItemRequest.class,
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(inner, request),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 1));
        Intent intent = new Intent(android.content.pm.LauncherApps.ACTION_CONFIRM_PIN_SHORTCUT)
                .putExtra(android.content.pm.LauncherApps.EXTRA_PIN_ITEM_REQUEST, pin);
        android.app.Activity screen = Robolectric.buildActivity(zennotec.launcher.opus.webapp.PinShortcutActivity.class, intent).setup().get();
        java.util.ArrayList<android.view.View> labels = new java.util.ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(labels, "Docs", android.view.View.FIND_VIEWS_WITH_TEXT);
        int background = ((android.graphics.drawable.ColorDrawable) screen.getWindow().getDecorView().getBackground()).getColor();
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(
                ((android.widget.TextView) labels.get(0)).getCurrentTextColor(), background) >= 4.5);
    }

    /** A22: while the first icon download runs, home shows a banner that a tap dismisses for good. */
    @Test
    public void iconSyncBannerShowsWhileTheDownloadRunsUntilDismissed() {
        RuntimeEnvironment.getApplication().getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 1).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.iconSyncView.getParent());
        home.iconSyncView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.iconSyncDismissed);
    }

    /** A15: on the fifth resume while another launcher is the default, home offers to become the default. */
    @Test
    public void fifthResumeOffersToBecomeTheDefaultLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        // Another launcher is the device's default home.
        ResolveInfo otherHome = new ResolveInfo();
        otherHome.activityInfo = new ActivityInfo();
        otherHome.activityInfo.packageName = "org.example.home";
        otherHome.activityInfo.name = "org.example.home.Home";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), otherHome);
        LauncherRoleHelper.cacheReady = false;
        context.getSharedPreferences("opus_prefs", 0).edit().putInt("opus.default_prompt.install_resume_count", 1)
                .putInt("opus.default_prompt.resume_counter", 3).commit();
        ActivityController<MainActivity> controller = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("opus_default_prompt"));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("opus_default_prompt"));
    }

    /** A16: two hours after install, home asks for feedback once. */
    @Test
    public void feedbackIsAskedForTwoHoursAfterInstall() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - 3 * 3_600_000L;
        FeedbackPrompt.getInstance().shown = false;
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(FeedbackPrompt.getInstance().shown);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
    }

    /** A18: after five minutes of use in all, home teaches the long-press menu once. */
    @Test
    public void contextMenuTipAfterFiveMinutesOfUse() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("opus_context_menu_tip", 0).edit().putLong("usage_ms", 300_000L).commit();
        ContextMenuTip.startTime = 0L;
        start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog);
        assertTrue(context.getSharedPreferences("opus_context_menu_tip", 0).getBoolean("tip_shown", false));
    }

    /** A11: with no wallpaper of the user's, home draws its animated background; once one is set it shows through. */
    @Test
    public void homeBackgroundIsAnimatedUntilTheUserSetsAWallpaper() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity home = start().get();
        assertNotNull(home.liveWallpaperView);
        assertEquals(home.wallpaperHost, home.liveWallpaperView.getParent());
        context.getSharedPreferences("opus_background", 0).edit().putBoolean("has_user_set_wallpaper", true).commit();
        broadcast.BroadcastHelper.getInstance(context).sendBroadcast(new Intent("opus.ACTION_BACKGROUND_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.liveWallpaperView);
        assertEquals(0, home.wallpaperHost.getChildCount());
    }
}
