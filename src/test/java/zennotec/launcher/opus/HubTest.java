package zennotec.launcher.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.launcher.picker.ShortcutPickerSheet;
import app.search.HomeFragment2;
import app.search.HubFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** J5 hub pager and button bar, J6 hub app grid, J7 folder window, J11 hub long-press menu (to J9 add shortcut). */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonBarGridFolderAndMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LauncherApps apps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        // The seeded folder's apps are on the device.
        for (String pkg : new String[] {"com.google.android.gm", "com.google.android.apps.maps",
                "com.google.android.googlequicksearchbox", "com.google.android.apps.bard"}) {
            shadowOf(apps).addEnabledPackage(Process.myUserHandle(), pkg);
        }
        // The folder window shows the installed app's own name.
        android.content.pm.PackageInfo gemini = new android.content.pm.PackageInfo();
        gemini.packageName = "com.google.android.apps.bard";
        gemini.applicationInfo = new ApplicationInfo();
        gemini.applicationInfo.packageName = gemini.packageName;
        gemini.applicationInfo.nonLocalizedLabel = "Gemini";
        shadowOf(context.getPackageManager()).installPackage(gemini);
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        // A shortcut-config activity another app offers.
        ActivityInfo config = new ActivityInfo();
        config.packageName = "org.example.notes";
        config.name = "org.example.notes.NewNote";
        config.applicationInfo = new ApplicationInfo();
        config.applicationInfo.packageName = "org.example.notes";
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(config, new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle());
        shadowOf(apps).addShortcutConfigActivity(Process.myUserHandle(),
                ReflectionHelpers.callConstructor(LauncherActivityInfo.class, ClassParameter.from(Context.class, context),
                        ClassParameter.from(LauncherActivityInfoInternal.class, internal)));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        app.folder.HubFragment.worker.submit(() -> { }).get(5, TimeUnit.SECONDS);
        idle();
        HomeFragment2 page = home.homePageFragment();
        HubFragment hub = (HubFragment) page.getChildFragmentManager().findFragmentById(R.id.content_fragment_container);
        app.folder.HubFragment grid = (app.folder.HubFragment) page.getChildFragmentManager().findFragmentById(R.id.slot_container);

        // J5: the page a button shows is kept for the next start.
        hub.buttonBar.buttons[1].performClick();
        idle();
        assertEquals(HubFragment.reversePageOrder[1], context.getSharedPreferences("opus_hero", 0).getInt("widget_page", -1));
        // The hub button steps the ringer from normal to vibrate (with Do-Not-Disturb access).
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        hub.hubButton.performClick();
        idle();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());

        // J6 + J7: 8 slots; the seeded folder opens its window with its four apps.
        assertEquals(8, grid.recyclerView.getAdapter().getItemCount());
        grid.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        Dialog folder = ShadowDialog.getLatestDialog();
        assertTrue(folder.isShowing());
        ArrayList<View> found = new ArrayList<>();
        folder.getWindow().getDecorView().findViewsWithText(found, "Gemini", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        folder.dismiss();

        // A shortcut picked for the folder and cancelled in its config screen leaves the folder behind: the next
        // one from the hub menu's "Add shortcut" row lands in the first free hub slot. (The config screen a
        // picked row asks LauncherApps for is the system's to give, so it is started as the row would.)
        android.app.PendingIntent configScreen = android.app.PendingIntent.getActivity(context, 0,
                new android.content.Intent().setClassName("org.example.notes", "org.example.notes.NewNote"), android.app.PendingIntent.FLAG_IMMUTABLE);
        grid.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        folder = ShadowDialog.getLatestDialog();
        ((ViewGroup) folder.findViewById(android.R.id.content)).getChildAt(0).performLongClick();
        AppSearchOverlayTest.clickRow((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                home.getString(R.string.app_style));
        idle();
        ((ShortcutPickerSheet) grid.getChildFragmentManager().findFragmentByTag("shortcut_picker")).recyclerView
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        grid.pickerLauncher.launch(new androidx.activity.result.IntentSenderRequest(configScreen.getIntentSender(), null, 0, 0), null);
        home.getActivityResultRegistry().dispatchResult(shadowOf(home).getLastIntentSenderRequest().requestCode,
                android.app.Activity.RESULT_CANCELED, null);
        int free = grid.firstEmptyIndex();
        grid.showHubMenu(10f, 10f);
        AppSearchOverlayTest.clickRow((ViewGroup) grid.heroPopup.popupWindow.getContentView(), home.getString(R.string.pages_setting));
        idle();
        ((ShortcutPickerSheet) grid.getParentFragmentManager().findFragmentByTag("shortcut_picker")).recyclerView
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        grid.pickerLauncher.launch(new androidx.activity.result.IntentSenderRequest(configScreen.getIntentSender(), null, 0, 0), null);
        home.getActivityResultRegistry().dispatchResult(shadowOf(home).getLastIntentSenderRequest().requestCode,
                android.app.Activity.RESULT_OK, new android.content.Intent()
                        .putExtra(android.content.Intent.EXTRA_SHORTCUT_NAME, "New note")
                        .putExtra(android.content.Intent.EXTRA_SHORTCUT_INTENT, new android.content.Intent().setClassName("org.example.notes", "org.example.notes.Note")));
        idle();
        assertEquals("New note", ((app.folder.LauncherItem) grid.adapter.getItems().get(free)).label);

        // J11: the folder's long-press menu removes it; the hub menu's "Add shortcut" row opens the picker (J9)
        // with the shortcut-config activity another app offers (choosing one is LauncherApps' call to the system).
        grid.recyclerView.findViewHolderForAdapterPosition(3).itemView.performLongClick();
        AppSearchOverlayTest.clickRow((ViewGroup) grid.shortcutPopup.popupWindow.getContentView(), home.getString(R.string.remove));
        idle();
        assertTrue(((app.folder.LauncherItem) grid.adapter.getItems().get(3)).isEmpty());
        grid.showHubMenu(10f, 10f);
        AppSearchOverlayTest.clickRow((ViewGroup) grid.heroPopup.popupWindow.getContentView(), home.getString(R.string.pages_setting));
        idle();
        ShortcutPickerSheet picker = (ShortcutPickerSheet) grid.getParentFragmentManager().findFragmentByTag("shortcut_picker");
        assertEquals(1, picker.recyclerView.getAdapter().getItemCount());
    }

    /** Sends one touch event to the window at window coordinates, as the finger would. */
    static void touch(View window, long downTime, int action, float x, float y) {
        window.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Lays the window out and draws it, as the device does on its next frame. */
    static void drawWindow(View window) {
        idle();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** J6/J11: a long press on a hub app cell shows its menu, and dragging it on (the window drawing meanwhile) puts it in another slot. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void appCellLongPressShowsItsMenuAndDragsItToAnotherSlot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The first seeded hub app is on the device.
        shadowOf((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                .addEnabledPackage(Process.myUserHandle(), "com.whatsapp");
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        context.getSharedPreferences("opus_hint_flow", 0).edit().putBoolean("onboarding_seen", true).commit();
        // The long press's tap ripple would repaint every frame that this test idles through.
        context.getSharedPreferences("opus_prefs", 0).edit().putBoolean("tap_longpress_effect", false).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        app.folder.HubFragment.worker.submit(() -> { }).get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        app.folder.HubFragment grid = (app.folder.HubFragment) home.homePageFragment().getChildFragmentManager()
                .findFragmentById(R.id.slot_container);
        Object app = grid.adapter.getItems().get(4);
        View cell = grid.recyclerView.findViewHolderForAdapterPosition(4).itemView;
        View target = grid.recyclerView.findViewHolderForAdapterPosition(6).itemView;
        int[] from = new int[2];
        int[] to = new int[2];
        cell.getLocationInWindow(from);
        target.getLocationInWindow(to);
        View window = home.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // The second row shows only its top on this small screen.
        float x = from[0] + cell.getWidth() / 2f, y = from[1] + 8;
        touch(window, down, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(grid.shortcutPopup.popupWindow.isShowing());
        touch(window, down, MotionEvent.ACTION_MOVE, x + 2, y);
        touch(window, down, MotionEvent.ACTION_MOVE, x + 200, y);
        // The controller's drag layer follows the finger to the other slot and lets go there.
        float tx = to[0] + target.getWidth() / 2f, ty = to[1] + 8;
        touch(window, down, MotionEvent.ACTION_MOVE, tx, ty);
        drawWindow(window);
        touch(window, down, MotionEvent.ACTION_UP, tx, ty);
        idle();
        assertEquals(app, grid.adapter.getItems().get(6));
    }

    /** Sci-Fi: the hub's app labels stand out from home's background colour, and the hub menu's rows from their popup. */
    @Test
    public void appLabelsAndMenuRowsStandOutFromTheirSurfaces() throws Exception {
        app.folder.HubFragment grid = startHubWithAnApp();
        MainActivity home = (MainActivity) grid.requireActivity();
        int label = ((app.folder.ItemViewHolder) grid.recyclerView.findViewHolderForAdapterPosition(4)).labelView.getCurrentTextColor();
        int page = ((android.graphics.drawable.ColorDrawable) home.wallpaperHost.getChildAt(0).getBackground()).getColor();
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(label | 0xFF000000, page) >= 3);
        grid.showHubMenu(10f, 10f);
        View row = HomeDockTest.rowsReading(grid.heroPopup.popupWindow.getContentView(), home.getString(R.string.pages_setting)).get(0);
        View card = row;
        while (!(card.getBackground() instanceof android.graphics.drawable.GradientDrawable)) card = (View) card.getParent();
        int popup = ((android.graphics.drawable.GradientDrawable) card.getBackground()).getColor().getDefaultColor();
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(((android.widget.TextView) row).getCurrentTextColor(), popup | 0xFF000000) >= 3);
    }

    /** A hub shortcut that cannot be opened toasts its name. */
    @Test
    public void failedShortcutLaunchToastNamesIt() throws Exception {
        app.folder.HubFragment grid = startHubWithAnApp();
        MainActivity home = (MainActivity) grid.requireActivity();
        shadowOf(home.getApplication()).checkActivities(true);
        for (String name : new String[] {"Radio", "Tuner"}) {
            // A shortcut whose activity is no longer on the device.
            app.folder.LauncherItem shortcut = new app.folder.LauncherItem(4, "org.example.gone", null, name);
            shortcut.type = 3;
            shortcut.intentUri = "intent:#Intent;component=org.example.gone/.Main;end";
            grid.adapter.items.set(4, shortcut);
            grid.recyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
            idle();
            assertEquals("Could not open " + name, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    /** The hub's app and folder labels (the text colour at 80%) stand out from the page, and from the fill the
     *  wallpaper engine draws under a live background, in Arc, Lagoon and Classic by day and night. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hubLabelsStandOutFromThePageInFourLooks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (String pkg : new String[] {"com.whatsapp", "com.google.android.gm", "com.google.android.apps.maps"}) {
            shadowOf((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE)).addEnabledPackage(Process.myUserHandle(), pkg);
        }
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        for (int look = 0; look < 4; look++) {
            app.theme.ThemeManager tm = zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            app.folder.HubFragment.worker.submit(() -> { }).get(5, TimeUnit.SECONDS);
            idle();
            app.folder.HubFragment grid = (app.folder.HubFragment) home.homePageFragment().getChildFragmentManager()
                    .findFragmentById(R.id.slot_container);
            int page = tm.isClassic() ? tm.getOverlayColor(255) : tm.getBackgroundColor(); // Classic's plain wallpaper
            for (int under : new int[] {page, zennotec.launcher.opus.wallpaper.OpusWallpaperServiceTest.liveFill()}) {
                assertEquals(look + " on #" + Integer.toHexString(under), "[]", Readable.unreadable(grid.recyclerView, under).toString());
            }
        }
        app.theme.ThemeManager.instance = null;
    }

    /** Starts home with the first seeded hub app on the device, so its slot is an app cell; returns the hub grid. */
    static app.folder.HubFragment startHubWithAnApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                .addEnabledPackage(Process.myUserHandle(), "com.whatsapp");
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        app.folder.HubFragment.worker.submit(() -> { }).get(5, TimeUnit.SECONDS);
        idle();
        return (app.folder.HubFragment) home.homePageFragment().getChildFragmentManager().findFragmentById(R.id.slot_container);
    }
}
