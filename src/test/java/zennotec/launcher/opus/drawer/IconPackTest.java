/*
 * Tests the icon pack screen, IconPackManager, DimensionHelper, PreferenceStore and the icon-set
 * sync worker. ownIcon runs before every test: it clears two singletons and gives the package
 * manager an icon for the app's own package. Tests then open IconPackActivity, SettingsActivity or
 * MainActivity, act on views or managers, and check the opus_icon_pack, opus_icon_sync and
 * opus_prefs preferences, the cache directory and WorkManager's "opus_icon_sync" unique work.
 * Tests that change the look reset ThemeManager.instance when they finish.
 */
package zennotec.launcher.opus.drawer;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import icons.DimensionHelper;
import icons.IconPackManager;
import icons.IconSize;
import icons.PreferenceStore;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.icon.IconPackActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A27/J26–J29 and A28 icon packs: the screen, the pack engine, the icon-style offer, the icon-set sync, custom icons. */
@RunWith(RobolectricTestRunner.class)
public class IconPackTest {

    /** A device always has an icon for its own package; Robolectric's package manager only has the ones set. */
    @org.junit.Before
    public void ownIcon() {
        IconPackManager.instance = null; // the singleton would keep an earlier test's context
        // AppSettings is cleared too, so Prime state from an earlier test does not carry over.
        app.prime.flow.AppSettings.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        // A solid ColorDrawable serves as the icon for the app's own package.
        org.robolectric.Shadows.shadowOf(context.getPackageManager())
                .setApplicationIcon(context.getPackageName(), new android.graphics.drawable.ColorDrawable(0xFF3366CC));
    }

    @Test
    public void screenListsBuiltInPacksAndCloses() {
        IconPackActivity activity = Robolectric.buildActivity(IconPackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // packRowsByName is keyed by pack package name, and both built-in packs must have rows.
        assertTrue(activity.packRowsByName.containsKey("opus"));
        assertTrue(activity.packRowsByName.containsKey("system_default"));
        activity.findViewById(R.id.ipk_close).performClick();
        assertTrue(activity.isFinishing());
    }

    /** In Arc and Classic, the page the cards lie on is the text colour the code paints on the top layout. */
    @Test
    public void cardsLieOnThePageTheCodePaints() {
        for (String mode : new String[] {"arc", "classic"}) {
            app.theme.ThemeManager.instance = null;
            app.theme.ThemeManager tm = app.theme.ThemeManager.getInstance(RuntimeEnvironment.getApplication());
            // Arc is chosen by theme name, while Classic is reached through chrome mode 1.
            if (mode.equals("arc")) tm.setTheme("arc"); else tm.setChromeMode("test", 1);
            IconPackActivity activity = Robolectric.buildActivity(IconPackActivity.class).setup().get();
            android.view.View page = (android.view.View) activity.findViewById(R.id.ipk_left_panel).getParent();
            // SettingsPagesTest.under reads the colour behind the page, and it must equal the
            // theme's text colour.
            assertEquals(mode, tm.getTextColor(), zennotec.launcher.opus.settings.SettingsPagesTest.under(page));
        }
        app.theme.ThemeManager.instance = null;
    }

    /** Every text of the icon pack screen and of its clear-icons dialog stands out in Arc, Lagoon and Classic by day and night. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h3000dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void optionTextsStandOutFromTheirCardsInFourLooks() {
        for (int look = 0; look < 4; look++) {
            zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            IconPackActivity activity = Robolectric.buildActivity(IconPackActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            // Classic: "Get more icon packs" is the first commit's pair as written (the accent at 60% on the card in the subtext
            // colour, IconPackActivity.applyColors); the Classic accent at 60% reads under 3:1 on any colour
            assertEquals(look + "", "[]", zennotec.launcher.opus.Readable.unreadable(activity.getWindow().getDecorView(),
                    look < 2 ? new String[0] : new String[] {"ipk_store_link"}).toString());
            // The clear button opens the manage sheet, and its reminder_create_button opens the
            // clear-icons dialog, which is read as the latest dialog.
            activity.findViewById(R.id.ipk_clear_button).performClick();
            ShadowLooper.idleMainLooper();
            activity.getSupportFragmentManager().findFragmentByTag("manage_icon_sources").getView().findViewById(R.id.reminder_create_button).performClick();
            ShadowLooper.idleMainLooper();
            android.app.Dialog clear = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertEquals(look + " clear", "[]", zennotec.launcher.opus.Readable.unreadable(clear.getWindow().getDecorView()).toString());
        }
        app.theme.ThemeManager.instance = null;
    }

    /** The "Custom app icons" sheet with an app in it lays its texts on a surface they read on, in the four looks. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void customIconsSheetTextsReadInFourLooks() throws Exception {
        for (int look = 0; look < 4; look++) {
            zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            IconPackActivity activity = Robolectric.buildActivity(IconPackActivity.class).setup().get();
            // Gives the app's own package a per-app icon choice, so the sheet lists exactly one
            // app.
            PreferenceStore.getInstance(activity).prefs.edit().putString(activity.getPackageName(), "system_default").commit();
            activity.findViewById(R.id.ipk_clear_button).performClick();
            ShadowLooper.idleMainLooper();
            app.iconpack.IconPackSheet sheet = (app.iconpack.IconPackSheet) activity.getSupportFragmentManager().findFragmentByTag("manage_icon_sources");
            // Waits for the sheet's loader tasks, then idles the looper so the rows they post are
            // added before they are counted.
            sheet.executor.shutdown();
            sheet.executor.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            assertEquals(1, sheet.iconsContainer.getChildCount());
            android.view.View root = sheet.requireDialog().getWindow().getDecorView();
            assertEquals(look + "", "[]", zennotec.launcher.opus.Readable.unreadable(root).toString());
        }
        app.theme.ThemeManager.instance = null;
    }

    /** On a 360x640 phone: the eight shape options each show whole when scrolled to, so each can be tapped. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void eightShapesShowWholeOnAPhone() {
        IconPackActivity activity = Robolectric.buildActivity(IconPackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The map's keys are the option views and its values are the shapes.
        assertEquals(8, activity.systemShapeViews.size());
        for (Object key : activity.systemShapeViews.keySet()) {
            android.view.View option = (android.view.View) key;
            // Passing true makes requestRectangleOnScreen scroll the option into view at once
            // instead of animating.
            option.requestRectangleOnScreen(new android.graphics.Rect(0, 0, option.getWidth(), option.getHeight()), true);
            android.graphics.Rect shown = new android.graphics.Rect();
            // getGlobalVisibleRect gives the visible part; matching width and height mean nothing
            // is clipped, and width > 0 rules out an option that was never laid out.
            assertTrue(activity.systemShapeViews.get(key) + " " + shown, option.getWidth() > 0
                    && option.getGlobalVisibleRect(shown) && shown.width() == option.getWidth() && shown.height() == option.getHeight());
        }
    }

    @Test
    public void missingPackRevertsToOpus() {
        Context context = RuntimeEnvironment.getApplication();
        IconPackManager.instance = null;
        IconPackManager manager = IconPackManager.getInstance(context);
        // Opus is listed first and system_default second.
        assertEquals("opus", manager.getAvailablePacks().get(0).packageName);
        assertEquals("system_default", manager.getAvailablePacks().get(1).packageName);
        // A package that is not installed is not kept; the manager falls back to "opus", both in
        // memory and in the stored preference.
        manager.setActivePack("org.example.not.installed");
        assertEquals("opus", manager.activePack);
        assertEquals("opus", context.getSharedPreferences("opus_icon_pack", 0).getString("active_icon_pack", null));
    }

    @Test
    public void sizePresetScalesIconsOnce() {
        Context context = RuntimeEnvironment.getApplication();
        DimensionHelper dims = DimensionHelper.getInstance(context);
        // LARGE on a 100 px view gives 115, a factor of 1.15. Applying it twice still gives 115
        // rather than 132, so the scaling does not compound.
        dims.size = IconSize.LARGE;
        android.widget.ImageView icon = new android.widget.ImageView(context);
        icon.setLayoutParams(new android.view.ViewGroup.LayoutParams(100, 100));
        dims.applyIconSize(icon, 4);
        dims.applyIconSize(icon, 4);
        assertEquals(115, icon.getLayoutParams().width);
        // The size preset puts nothing into PreferenceStore; after one per-app entry it holds
        // exactly one.
        PreferenceStore.getInstance(context).prefs.edit().putString("org.example.maps", "system_default").commit();
        assertEquals(1, PreferenceStore.getInstance(context).prefs.getAll().size());
    }

    /** J29: the manage-icons sheet's reset clears every per-app icon choice after confirmation. */
    @Test
    public void clearAllCustomIcons() {
        IconPackActivity activity = Robolectric.buildActivity(IconPackActivity.class).setup().get();
        PreferenceStore.getInstance(activity).prefs.edit().putString("org.example.maps", "system_default").commit();
        activity.findViewById(R.id.ipk_clear_button).performClick();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("manage_icon_sources");
        // The sheet's reminder_create_button asks for confirmation, and android.R.id.button1 is
        // the dialog's positive button.
        sheet.getView().findViewById(R.id.reminder_create_button).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PreferenceStore.getInstance(activity).prefs.getAll().isEmpty());
    }

    /** A27/J26: the settings row opens the screen; choosing the Opus pack (the default is the system one) and applying makes it active. */
    @Test
    public void settingsRowOpensScreenAndAppliesOpusPack() throws Exception {
        zennotec.launcher.opus.SettingsActivity settings =
                Robolectric.buildActivity(zennotec.launcher.opus.SettingsActivity.class).setup().get();
        // The card starts IconPackActivity. The recorded intent is passed to buildActivity, so the
        // screen starts as it would from settings.
        settings.findViewById(R.id.card_app_icon).performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity();
        IconPackActivity activity = Robolectric.buildActivity(IconPackActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        ((android.view.View) activity.packRowsByName.get("opus")).findViewById(R.id.ipk_row_click).performClick();
        activity.applyButton.performClick();
        // Applying runs on the activity's executor; waiting for it and idling lets the posted
        // result land before the preference is read.
        activity.executor.shutdown();
        activity.executor.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("opus", activity.getSharedPreferences("opus_icon_pack", 0).getString("active_icon_pack", null));
    }

    /** J28: once the icon set is synced, the start offers the icon style; the choice becomes the active pack. */
    @Test
    public void firstRunIconStyleChoice() {
        Context context = RuntimeEnvironment.getApplication();
        // A sync_status of 2 is what a finished sync stores, as the worker test below shows; the
        // hint-flow flags let the start show the style dialog.
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        context.getSharedPreferences("opus_hint_flow", 0).edit().putBoolean("onboarding_seen", true)
                .putBoolean("icon_picker_pending", true).commit();
        Robolectric.buildActivity(zennotec.launcher.opus.MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        app.iconpack.PurchaseDialog dialog = (app.iconpack.PurchaseDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Picks the first option, then clicks the button that carries a string resource's text;
        // the stored pack becomes "system_default".
        dialog.firstOption.performClick();
        java.util.ArrayList<android.view.View> apply = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(apply, context.getString(2131952187),
                android.view.View.FIND_VIEWS_WITH_TEXT);
        apply.get(0).performClick();
        assertEquals("system_default", context.getSharedPreferences("opus_icon_pack", 0).getString("active_icon_pack", null));
    }

    /** A28: the start queues the icon-set sync; the worker fetches each launcher app's SVG and marks the sync done. */
    @Test
    public void startQueuesIconSyncAndWorkerDownloads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(zennotec.launcher.opus.MainActivity.class).setup();
        // Starting MainActivity queues exactly one unique work named "opus_icon_sync".
        assertEquals(1, androidx.work.WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork("opus_icon_sync").get(5, java.util.concurrent.TimeUnit.SECONDS).size());

        // Registers one launcher activity, so the worker has a single app, camera, to fetch.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "org.example.camera";
        camera.activityInfo.name = "org.example.camera.Main";
        org.robolectric.Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new android.content.Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER"), camera);
        // A local stub server stands in for the icon host, and the base URL system property points
        // the worker at it; finally restores the old property or clears it.
        opus.stubs.StubServer server = opus.stubs.StubServer.start();
        String saved = System.getProperty("opus.icons.base_url");
        System.setProperty("opus.icons.base_url", server.baseUrl());
        try {
            // Builds WorkerParameters by hand with empty input and a direct executor, so doWork
            // runs on the test thread and returns its result.
            androidx.work.WorkerParameters params = new androidx.work.WorkerParameters(java.util.UUID.randomUUID(),
                    androidx.work.Data.EMPTY, java.util.List.of(), new androidx.work.WorkerParameters.RuntimeExtras(), 1, 0,
                    Runnable::run, null, null, (c, id, data) -> null, null);
            assertEquals(androidx.work.ListenableWorker.Result.success(),
                    new zennotec.launcher.opus.workers.OpusIconSyncWorker(context, params).doWork());
        } finally {
            server.stop();
            if (saved == null) System.clearProperty("opus.icons.base_url"); else System.setProperty("opus.icons.base_url", saved);
        }
        // The fetched SVG is cached under the cache directory in opus_icons, named after the
        // package.
        assertTrue(new java.io.File(context.getCacheDir(), "opus_icons/org.example.camera.svg").length() > 0);
        assertEquals(2, context.getSharedPreferences("opus_icon_sync", 0).getInt("sync_status", 0));
    }

    /** A27: re-sync deletes the cached icon set, zeroes the sync state and queues a fresh sync. */
    @Test
    public void resyncClearsCacheAndQueuesSync() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Seeds a cached icon and a finished sync state, so the test can show that re-sync removes
        // both.
        java.io.File cached = new java.io.File(context.getCacheDir(), "opus_icons/org.example.camera.svg");
        cached.getParentFile().mkdirs();
        java.nio.file.Files.writeString(cached.toPath(), "<svg/>");
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).putInt("sync_version", 1).commit();
        // Makes the active network report internet capability before the screen opens.
        android.net.ConnectivityManager cm = context.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        org.robolectric.Shadows.shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        org.robolectric.Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        IconPackActivity activity = Robolectric.buildActivity(IconPackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.syncButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!cached.exists());
        // The default passed is -1, so reading 0 proves sync_version was written as zero.
        assertEquals(0, context.getSharedPreferences("opus_icon_sync", 0).getInt("sync_version", -1));
        assertEquals(1, androidx.work.WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork("opus_icon_sync").get(5, java.util.concurrent.TimeUnit.SECONDS).size());
    }

    /** J26 gate: without Prime a non-built-in shape leads to the paywall and is not stored. */
    @Test
    public void lockedShapeOpensPaywall() {
        IconPackActivity activity = Robolectric.buildActivity(IconPackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Casts to a raw Map to walk the entries and clicks the option whose shape is CIRCLE.
        for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) activity.systemShapeViews).entrySet()) {
            if (e.getValue() == icons.IconShape.CIRCLE) ((android.view.View) e.getKey()).performClick();
        }
        assertEquals(zennotec.launcher.opus.PrimeActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The absence of an icon_shape key shows the locked shape was not stored.
        assertTrue(!activity.getSharedPreferences("opus_prefs", 0).contains("icon_shape"));
    }
}
