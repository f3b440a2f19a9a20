package zennotec.launcher.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import app.drawer.sheet.DrawerSheetFragment;
import app.home.HomeGridItem;
import app.home.ItemType;
import app.launcher2.VaultManager;
import zennotec.launcher.opus.drag.DragLayer;
import zennotec.launcher.opus.service.OpusNotificationService;

@RunWith(RobolectricTestRunner.class)
public class HomeDockTest {

    @Test
    public void tappingADockSlotStartsItsApp() {
        Context context = RuntimeEnvironment.getApplication();
        StartHost.installApps();
        shadowOf((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                .addEnabledPackage(Process.myUserHandle(), "org.example.mail");
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        // The dock as an earlier version stored it: one app, in slot 0.
        context.getSharedPreferences("opus_dock", 0).edit().putString("dock_apps", "[\"org.example.mail\"]").commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Drops what the start itself opened.
        }
        home.dockSlotViews[0].performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("org.example.mail", started.getComponent().getPackageName());
    }

    /** A3: on a fresh start the dock is filled once with the device's phone, messages and camera apps. */
    @Test
    public void freshStartFillsTheDockFromTheDevicesApps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StartHost.installApps();
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The import looks the apps up on the database thread and hands them back to the main thread.
        home.dbExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        String[] expected = {"org.example.phone", "org.example.messages", "org.example.camera"};
        assertEquals(expected.length, home.dockItems.size());
        for (int slot = 0; slot < expected.length; slot++) {
            assertEquals(expected[slot], com.bumptech.glide.d.q(slot, home.dockItems).packageName);
        }
    }

    /** A14: the notification listener's unread notifications show as a badge on the app's dock icon. */
    @Test
    public void unreadNotificationsShowAsADockBadge() {
        Context context = RuntimeEnvironment.getApplication();
        StartHost.installApps();
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        context.getSharedPreferences("opus_prefs", 0).edit().putBoolean("notification_badges_enabled", true).commit();
        context.getSharedPreferences("opus_dock", 0).edit().putString("dock_apps", "[\"org.example.mail\"]").commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        OpusNotificationService service = Robolectric.setupService(OpusNotificationService.class);
        for (int id = 1; id <= 2; id++) {
            Notification notification = new Notification.Builder(context, "mail")
                    .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle("mail " + id).build();
            shadowOf(service).addActiveNotification(new StatusBarNotification("org.example.mail", "org.example.mail", id,
                    null, 0, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));
        }
        service.refreshBadges();
        shadowOf(Looper.getMainLooper()).idle();
        // Counts are a Prime option; an unpaid launcher shows a dot.
        assertNotNull(home.dockSlotViews[0].findViewWithTag("opus_unread_badge"));
    }

    /** A7: a locked app in the dock asks for the vault PIN instead of starting. */
    @Test
    public void aLockedDockAppAsksForThePinFirst() {
        MainActivity home = startWithMailDocked();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Drops what the start itself opened.
        }
        VaultManager vault = VaultManager.getInstance(home);
        vault.lockPackage("org.example.mail");
        try {
            home.dockSlotViews[0].performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(home).getNextStartedActivity());
            assertNotNull(home.getSupportFragmentManager().findFragmentByTag("vault_auth"));
        } finally {
            vault.unlockPackage("org.example.mail");
        }
    }

    /** A6: a dock app's "Edit" row opens the icon editor and its "Remove from dock" row empties the slot. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void dockAppMenuRowsDoWhatTheySay() {
        MainActivity home = startWithMailDocked();
        home.dockSlotViews[0].performLongClick();
        clickRow(home.dockMenu, "Edit");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("edit_icon_sheet"));
        home.dockSlotViews[0].performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row's text shows whole in the narrow menu.
        android.text.Layout remove = ((android.widget.TextView) rowsReading(home.dockMenu.popupWindow.getContentView(), "Remove from dock").get(0)).getLayout();
        assertEquals(0, remove.getEllipsisCount(remove.getLineCount() - 1));
        clickRow(home.dockMenu, "Remove from dock");
        assertNull(com.bumptech.glide.d.q(0, home.dockItems));
    }

    /** A6: an empty dock slot's "Add apps" row opens the picker of apps for that slot. */
    @Test
    public void emptySlotMenuAddsApps() {
        MainActivity home = startWithMailDocked();
        home.dockSlotViews[1].performLongClick();
        clickRow(home.dockMenu, "Add apps");
        shadowOf(Looper.getMainLooper()).idle();
        app.drawer.sheet.DrawerSheetFragment picker =
                (app.drawer.sheet.DrawerSheetFragment) home.getSupportFragmentManager().findFragmentByTag("dock_add_apps");
        picker.updateActionText();
        assertEquals("Add", picker.actionButton.getText().toString());
    }

    /** A6: a new dock folder's "Add apps" puts the picked apps in it. */
    @Test
    public void dockFolderAddAppsPutsThePicksInIt() throws Exception {
        MainActivity home = startWithMailDocked();
        home.dockSlotViews[1].performLongClick();
        clickRow(home.dockMenu, home.getString(R.string.dock_add_folder));
        // The new-folder dialog's second button creates the folder in the slot.
        ViewGroup named = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) named.getChildAt(2)).getChildAt(1).performClick();
        // The folder window's long-press menu: its first row opens the add-apps picker.
        home.dockSlotViews[1].performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performLongClick();
        AppSearchOverlayTest.clickRow((ViewGroup) shadowOf(home.getApplication()).getLatestPopupWindow().getContentView(),
                home.getString(R.string.set_as_shortcut));
        shadowOf(Looper.getMainLooper()).idle();
        DrawerSheetFragment picker = (DrawerSheetFragment) home.getSupportFragmentManager().findFragmentByTag("dock_folder_app_picker");
        picker.executor.shutdown();
        picker.executor.awaitTermination(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        for (String label : new String[] {"Clock", "Messages"}) AppSearchOverlayTest.clickRow((ViewGroup) picker.getView(), label);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Add 2", picker.actionButton.getText().toString());
        picker.actionButton.performClick();
        java.util.List<String> added = new java.util.ArrayList<>();
        for (Object app : com.bumptech.glide.d.q(1, home.dockItems).getFolderItems()) added.add(((HomeGridItem) app).packageName);
        assertEquals(java.util.List.of("org.example.clock", "org.example.messages"), added);
        // The folder's window shows each added app's name and icon.
        home.dockSlotViews[1].performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewGroup window = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String label : new String[] {"Clock", "Messages"}) {
            ViewGroup tile = (ViewGroup) rowsReading(window, label).get(0).getParent();
            assertNotNull(((android.widget.ImageView) tile.findViewById(R.id.grid_img)).getDrawable());
        }
    }

    /** A6: an empty slot's "New folder" asks for a name (Cancel / Create) and creates the folder; the folder window's
     *  long-press menu adds apps or a shortcut to it. */
    @Test
    public void newDockFolderAndItsMenuSayWhatTheyDo() {
        MainActivity home = startWithMailDocked();
        home.dockSlotViews[1].performLongClick();
        clickRow(home.dockMenu, "New folder");
        android.view.View ask = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(2, rowsReading(ask, "New folder").size() + rowsReading(ask, "Cancel").size());
        for (android.view.View v : ask.getTouchables()) if (v instanceof android.widget.EditText) ((android.widget.EditText) v).setText("Games");
        rowsReading(ask, "Create").get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Games", com.bumptech.glide.d.q(1, home.dockItems).folderName);
        for (String[] row : new String[][] {{"apps", "dock_folder_app_picker"}, {"shortcut", "dock_shortcut_picker"}}) {
            home.dockSlotViews[1].performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog folder = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((android.view.ViewGroup) folder.findViewById(android.R.id.content)).getChildAt(0).performLongClick();
            android.view.View menu = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals(1, rowsReading(menu, "ADD TO FOLDER").size());
            ((android.view.View) rowsReading(menu, row[0]).get(0).getParent()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(home.getSupportFragmentManager().findFragmentByTag(row[1]));
        }
    }

    /** A dock app's letter stands out from its tile in Arc and Lagoon. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void dockLetterStandsOutFromItsTileInArcAndLagoon() {
        for (String look : new String[] {"arc", "lagoon"}) {
            zennotec.launcher.opus.wallpaper.BackgroundPickerTest.look(look);
            Bitmap tile = ((android.graphics.drawable.BitmapDrawable) startWithMailDocked().dockIcons[0].getDrawable()).getBitmap();
            int fill = tile.getPixel(tile.getWidth() / 2, tile.getHeight() / 10);
            double best = 0;
            for (int x = tile.getWidth() / 4; x < tile.getWidth() * 3 / 4; x++) {
                best = Math.max(best, androidx.core.graphics.ColorUtils.calculateContrast(tile.getPixel(x, tile.getHeight() / 2) | 0xFF000000, fill | 0xFF000000));
            }
            assertTrue(look + " " + best, best >= 3);
        }
        app.theme.ThemeManager.instance = null;
    }

    /** On a 360x640 phone the folder window shows its apps' names whole, and each of its texts stands out, in
     *  Arc, Lagoon and Classic by day and night. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void folderWindowShowsNamesWholeInFourLooks() throws Exception {
        String[][] apps = {{"org.example.bravo", "Bravo Calendar"}, {"org.example.charlie", "Charlie Weather"}};
        for (int look = 0; look < 4; look++) {
            zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            // DimensionHelper (cell heights) keeps the context of the first test run in this process, at its density.
            org.robolectric.util.ReflectionHelpers.setStaticField(icons.DimensionHelper.class, "instance", null);
            MainActivity home = startWithMailDocked();
            HomeGridItem folder = HomeGridItem.newFolder(1, 0, "Work", "Folder");
            for (String[] app : apps) {
                android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
                info.packageName = app[0];
                info.applicationInfo = new android.content.pm.ApplicationInfo();
                info.applicationInfo.packageName = app[0];
                info.applicationInfo.nonLocalizedLabel = app[1];
                shadowOf(home.getPackageManager()).installPackage(info);
                shadowOf(home.getSystemService(LauncherApps.class)).addEnabledPackage(Process.myUserHandle(), app[0]);
                folder.folderItems.add(new HomeGridItem(ItemType.APP, app[0], app[0] + ".MainActivity", 0L, 0, 0));
            }
            home.dockItems.add(folder);
            home.refreshDock();
            home.dockSlotViews[1].performClick();
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            android.view.View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            for (String[] app : apps) {
                android.widget.TextView name = (android.widget.TextView) rowsReading(window, app[1]).get(0);
                assertEquals(app[1], 0, name.getLayout().getEllipsisCount(name.getLineCount() - 1));
                assertTrue(app[1], name.getLayout().getHeight() <= name.getHeight());
            }
            assertEquals(look + "", "[]", Readable.unreadable(window).toString());
        }
        app.theme.ThemeManager.instance = null;
    }

    static MainActivity startWithMailDocked() {
        Context context = RuntimeEnvironment.getApplication();
        StartHost.installApps();
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        context.getSharedPreferences("opus_dock", 0).edit().putString("dock_apps", "[\"org.example.mail\"]").commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Clicks the menu row whose text is exactly the given one. */
    static void clickRow(app.images.effects.WallpaperHelper menu, String text) {
        ((android.view.View) rowsReading(menu.popupWindow.getContentView(), text).get(0).getParent()).performClick();
    }

    /** The texts under the view that read exactly the given one. */
    public static java.util.List<android.view.View> rowsReading(android.view.View rows, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        rows.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !text.contentEquals(((android.widget.TextView) view).getText()));
        return found;
    }

    /** B:J10: an app dragged from a page and let go over the dock takes a free dock slot. */
    @Test
    public void anAppDroppedOnTheDockTakesAFreeSlot() {
        MainActivity home = startWithMailDocked();
        HomeGridItem maps = new HomeGridItem(ItemType.APP, "org.example.maps", null, 0L, 0, 0);
        int[] dock = new int[2];
        home.dockRow.getLocationOnScreen(dock);
        int x = dock[0] + home.dockRow.getWidth() - 1, y = dock[1] + home.dockRow.getHeight() / 2;
        home.dragController.startDrag(null, maps, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888), 10, 10, 24, 24);
        DragLayer layer = home.findViewById(R.id.drag_layer);
        layer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        layer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, home.dockItems.size());
        assertTrue(home.dockItems.contains(maps));
    }
}
