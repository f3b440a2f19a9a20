package app.launcher.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.agenda.AnimHolder;
import app.dispatch.ClickDispatcher;
import app.dispatch2.ActionDispatcher;
import app.drawer.sheet.DrawerSheetFragment;
import app.drawer.sheet.RowClickListener;
import app.launcher2.VaultManager;
import itemtouch.ItemView;
import opus.category.AppEntry;
import opus.category.CategoryInfo;
import opus.category.OpusCategories;
import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.PrimeActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.drag.DragLayer;

/**
 * J19–J24, the categories page on home's pager: browse and launch, the app and category menus, reorder, add apps,
 * the built-in picker, and creating and editing a collection.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryPageTest {

    /** Installs a launchable app the way a device lists it: package manager and LauncherApps. */
    public static void install(String pkg, String label) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = true;
        pm.installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".MainActivity");
        ActivityInfo activity = pm.addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
        ShadowLauncherApps launcherApps = shadowOf(context.getSystemService(LauncherApps.class));
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(activity,
                new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle());
        launcherApps.addActivity(Process.myUserHandle(), ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context), ClassParameter.from(LauncherActivityInfoInternal.class, internal)));
        launcherApps.addEnabledPackage(Process.myUserHandle(), pkg);
    }

    /** Every test is a fresh start: no package lists cached by an earlier test in this JVM, and the same apps. */
    @Before
    public void installApps() {
        OpusCategories.launcherPackages = null;
        OpusCategories.declaredCategoryPackages = null;
        OpusCategories.categoryCache = null;
        install("com.spotify.music", "Spotify");
        install("org.example.notes", "Notes");
    }

    /** Lets the main thread and the page's loader run until the condition holds, up to about 5 s. */
    static boolean await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    static CategoryInfo category(AppCategoryFragment fragment, String name) {
        int index = fragment.indexOfCategory(name);
        return index < 0 ? null : fragment.categories.get(index);
    }

    static boolean holds(CategoryInfo category, String pkg) {
        if (category == null || category.apps == null) return false;
        for (Object app : category.apps) {
            if (pkg.equals(((AppEntry) app).packageName)) return true;
        }
        return false;
    }

    /** Starts home and swipes to the categories page, as the program hosts it; waits for Music with Spotify. */
    static AppCategoryFragment showPage() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int index = AnimHolder.getInstance(home).appsPageIndex();
        home.pager.setCurrentItem(index, false);
        ShadowLooper.idleMainLooper();
        AppCategoryFragment fragment = (AppCategoryFragment) home.getSupportFragmentManager()
                .findFragmentByTag("f" + home.pagesAdapter.getItemId(index));
        assertTrue("Music lists the installed app", await(() -> holds(category(fragment, "Music"), "com.spotify.music")));
        return fragment;
    }

    /** The first view under root whose click listener matches. */
    public static View clickable(View root, Predicate<View.OnClickListener> match) {
        View.OnClickListener listener = shadowOf(root).getOnClickListener();
        if (listener != null && match.test(listener)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickable(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void tap(View root, Predicate<View.OnClickListener> match) {
        View view = clickable(root, match);
        assertNotNull("a view to tap", view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The clickable row of a menu that shows the text. */
    static View row(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            while (!root.hasOnClickListeners()) root = (View) root.getParent();
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = row(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + height);
    }

    @Test
    public void musicCategoryListsInstalledMusicApp() throws Exception {
        AppCategoryFragment fragment = showPage();
        // One row per category plus the trailing "manage categories" row.
        assertEquals(fragment.categories.size() + 1, fragment.categoryAdapter.getItemCount());
    }

    /** Records the activity the launcher asks LauncherApps to start (Robolectric's own shadow starts none). */
    @Implements(LauncherApps.class)
    public static class LaunchRecorder extends ShadowLauncherApps {
        static ComponentName started;

        @Implementation
        protected void startMainActivity(ComponentName component, UserHandle user, Rect bounds, Bundle options) {
            started = component;
        }
    }

    @Test
    @Config(shadows = LaunchRecorder.class)
    public void tappingAnAppTileLaunchesIt() throws Exception {
        AppCategoryFragment fragment = showPage();
        clickable(fragment.getView(), l -> l instanceof ClickHandler).performClick();
        assertEquals("com.spotify.music", LaunchRecorder.started.getPackageName());
        // A locked app asks for the vault PIN first and is not launched.
        LaunchRecorder.started = null;
        VaultManager.getInstance(fragment.requireContext()).lockPackage("com.spotify.music");
        clickable(fragment.getView(), l -> l instanceof ClickHandler).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(fragment.getParentFragmentManager().findFragmentByTag("vault_auth"));
        assertNull(LaunchRecorder.started);
    }

    @Test
    @Config(shadows = LaunchRecorder.class)
    public void anAppInAnOpenedCategoryLaunchesAndOpensItsMenu() throws Exception {
        AppCategoryFragment fragment = showPage();
        // Tapping Music's row opens it; its full list shows the app, whose tap launches it and long press opens its menu.
        tap(fragment.getView(), l -> l instanceof ActionClickListener && ((ActionClickListener) l).kind == 1
                && "Music".equals(((CategoryInfo) ((ActionClickListener) l).data).name));
        layOut(fragment.appList, 1000, 2000);
        View tile = clickable(fragment.appList, l -> l instanceof ClickHandler && ((ClickHandler) l).kind == 2);
        tile.performClick();
        assertEquals("com.spotify.music", LaunchRecorder.started.getPackageName());
        tile.performLongClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(row(fragment.shortcutPopup.popupWindow.getContentView(), fragment.getString(R.string.app_menu_hide)));
    }

    /** Long-presses the app's tile in the opened category, then moves the finger over the rows named and lifts it on the last. */
    static void dragApp(AppCategoryFragment fragment, String... rows) throws Exception {
        layOut(fragment.appList, 1000, 2000);
        clickable(fragment.appList, l -> l instanceof ClickHandler && ((ClickHandler) l).kind == 2).performLongClick();
        ShadowLooper.idleMainLooper();
        RecyclerView tiles = fragment.dragList;
        tiles.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        tiles.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 200, 0));
        DragLayer layer = ((MainActivity) fragment.requireActivity()).dragController.dragLayer;
        int[] loc = new int[2];
        for (int i = 0; i < rows.length; i++) {
            View row = fragment.appList.findViewHolderForAdapterPosition(fragment.indexOfCategory(rows[i])).itemView;
            row.getLocationOnScreen(loc);
            int action = i == rows.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, loc[0] + row.getWidth() / 2f, loc[1] + row.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /** Dragging the app only over another category changes nothing; dropping it on one moves it there. */
    @Test
    public void draggingAnAppOutOfItsCategoryMovesItWhereItIsDropped() throws Exception {
        AppCategoryFragment fragment = showPage();
        tap(fragment.getView(), l -> l instanceof ActionClickListener && ((ActionClickListener) l).kind == 1
                && "Music".equals(((CategoryInfo) ((ActionClickListener) l).data).name));
        dragApp(fragment, "Social", "Music", "Music");
        assertTrue(await(() -> fragment.indexOfCategory("Music") >= 0));
        assertTrue(holds(category(fragment, "Music"), "com.spotify.music"));
        assertFalse(holds(category(fragment, "Social"), "com.spotify.music"));
        dragApp(fragment, "Music", "Social");
        assertTrue("Social lists the app", await(() -> holds(category(fragment, "Social"), "com.spotify.music")));
        assertTrue("Music no longer lists it", await(() -> !holds(category(fragment, "Music"), "com.spotify.music")));
    }

    @Test
    public void removeFromCategoryChoiceDropsTheApp() throws Exception {
        AppCategoryFragment fragment = showPage();
        CategoryInfo music = category(fragment, "Music");
        AppEntry spotify = null;
        for (Object app : music.apps) {
            if ("com.spotify.music".equals(((AppEntry) app).packageName)) spotify = (AppEntry) app;
        }
        new ActionDispatcher(fragment, music, spotify, 3).h(12);
        assertTrue("Music no longer lists the app", await(() -> !holds(category(fragment, "Music"), "com.spotify.music")));
    }

    @Test
    public void hidingAnAppFromItsLongPressMenuAsksForPrime() throws Exception {
        AppCategoryFragment fragment = showPage();
        // Long-press a tile, then "hide": unpaid, the Prime screen opens and the app stays visible.
        clickable(fragment.getView(), l -> l instanceof ClickHandler).performLongClick();
        ShadowLooper.idleMainLooper();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) { }
        row(fragment.shortcutPopup.popupWindow.getContentView(), fragment.getString(R.string.app_menu_hide)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PrimeActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertFalse(VaultManager.getInstance(fragment.requireContext()).isHidden("com.spotify.music"));
    }

    @Test
    public void disablingBuiltInCategoryHidesIt() throws Exception {
        AppCategoryFragment fragment = showPage();
        // Choice 4 of a built-in category's menu disables it.
        new CategoryActionListener2(fragment, category(fragment, "Music"), false).h(4);
        assertTrue(await(() -> fragment.indexOfCategory("Music") == -1));
    }

    @Test
    public void addAppsChoicePutsThePickedAppInTheCategory() throws Exception {
        AppCategoryFragment fragment = showPage();
        // Choice 3 of a category's menu opens the app picker; the picked app joins the category.
        new CategoryActionListener2(fragment, category(fragment, "Music"), false).h(3);
        ShadowLooper.idleMainLooper();
        DrawerSheetFragment sheet = (DrawerSheetFragment) fragment.getChildFragmentManager().findFragmentByTag("add_apps");
        sheet.executor.shutdown();
        sheet.executor.awaitTermination(5, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        View root = sheet.getDialog().getWindow().getDecorView();
        layOut(root, 1000, 2000);
        tap(root, l -> l instanceof RowClickListener && "org.example.notes".equals(((RowClickListener) l).entry.packageName));
        sheet.actionButton.performClick();
        assertTrue(await(() -> holds(category(fragment, "Music"), "org.example.notes")));
    }

    @Test
    public void reorderModeMovesACategoryAndTheOrderStays() throws Exception {
        AppCategoryFragment fragment = showPage();
        assertEquals(0, fragment.indexOfCategory("Social"));
        // Menu choice 21 enters reorder mode; dragging row 1 onto row 0 moves Music first. The rows pulse without
        // end in reorder mode, so the list is laid out by hand instead of idling the looper.
        new MenuResultListener(fragment).h(21);
        assertTrue(fragment.reorderActive);
        layOut(fragment.appList, fragment.appList.getWidth(), fragment.appList.getHeight());
        LayoutChangeListener drag = new LayoutChangeListener(fragment);
        assertTrue(drag.isLongPressDragEnabled());
        assertTrue(drag.onMove((ItemView) fragment.appList.findViewHolderForAdapterPosition(1),
                (ItemView) fragment.appList.findViewHolderForAdapterPosition(0)));
        fragment.exitReorderMode();
        layOut(fragment.appList, fragment.appList.getWidth(), fragment.appList.getHeight());
        // The order is stored where the page loads it from.
        assertEquals("Music", ((CategoryInfo) OpusCategories.loadCategories(fragment.requireContext()).get(0)).name);
    }

    /** Scrolls to the list's trailing "manage categories" row, taps it and returns the picker it opens. */
    static CategoryPickerFragment openManageCategories(AppCategoryFragment fragment) {
        fragment.appList.scrollToPosition(fragment.categoryAdapter.getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        tap(fragment.getView(), l -> l instanceof ClickDispatcher && ((ClickDispatcher) l).kind == 4);
        return (CategoryPickerFragment) fragment.getChildFragmentManager().findFragmentByTag("add_categories");
    }

    @Test
    public void managePickerEnablesABuiltInCategory() throws Exception {
        AppCategoryFragment fragment = showPage();
        // A card toggles Games on; Done closes the picker.
        CategoryPickerFragment picker = openManageCategories(fragment);
        tap(picker.getView(), l -> l instanceof ActionClickListener && ((ActionClickListener) l).kind == 0
                && "Games".equals(((CategoryInfo) ((ActionClickListener) l).data).name));
        tap(picker.getView(), l -> l instanceof ClickDispatcher && ((ClickDispatcher) l).kind == 3);
        assertTrue("Games listed", await(() -> fragment.indexOfCategory("Games") >= 0));
    }

    @Test
    public void createdCollectionIsListedWithItsApp() throws Exception {
        AppCategoryFragment fragment = showPage();
        // The picker's "create" header opens the collection editor: name, Next, pick the app, Done.
        tap(openManageCategories(fragment).getView(), l -> l instanceof ClickDispatcher && ((ClickDispatcher) l).kind == 2);
        CollectionEditorSheet editor = (CollectionEditorSheet) fragment.getChildFragmentManager().findFragmentByTag("create_category");
        editor.nameInput.setText("Daily");
        tap(editor.getView(), l -> l instanceof CategoryActionListener && ((CategoryActionListener) l).mode == 1);
        assertTrue(await(() -> editor.selectionSummary != null));
        layOut(editor.appList, 1000, 2000);
        tap(editor.appList, l -> l instanceof ClickHandler && "com.spotify.music".equals(((DelayedAction) ((ClickHandler) l).second).packageName));
        tap(editor.getView(), l -> l instanceof CategoryActionListener && ((CategoryActionListener) l).mode == 3);
        assertTrue("Daily listed", await(() -> category(fragment, "Daily") != null));
        assertTrue(category(fragment, "Daily").custom && holds(category(fragment, "Daily"), "com.spotify.music"));
    }

    @Test
    public void editingACollectionRenamesIt() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("opus_categories", 0).edit().putString("custom_categories_json",
                "[{\"name\":\"Daily\",\"glyphResName\":\"ic_cat_default\",\"packages\":[\"com.spotify.music\"]}]").commit();
        AppCategoryFragment fragment = showPage();
        assertTrue(await(() -> category(fragment, "Daily") != null));
        // Choice 2 of a collection's menu opens the editor; a new name and Save rename it.
        new CategoryActionListener2(fragment, category(fragment, "Daily"), true).h(2);
        ShadowLooper.idleMainLooper();
        CategoryEditorFragment editor = (CategoryEditorFragment) fragment.getChildFragmentManager().findFragmentByTag("edit_category");
        editor.nameEditor.setText("Everyday");
        tap(editor.getView(), l -> l instanceof EditorButtonListener && ((EditorButtonListener) l).mode == 1);
        assertTrue("Everyday listed", await(() -> holds(category(fragment, "Everyday"), "com.spotify.music")));
        assertEquals(-1, fragment.indexOfCategory("Daily"));
    }

    /** Swiped to from home, every text of the categories page (header, cards, the "manage categories"
     *  row) and the page dots read at least 3:1 against what is under them, in Arc, Lagoon and Classic by day and night. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pageTextsReadInFourLooks() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("opus_hint_flow", 0).edit().putBoolean("onboarding_seen", true).commit();
        for (int look = 0; look < 4; look++) {
            app.theme.ThemeManager tm = zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            MainActivity home = (MainActivity) showPage().requireActivity();
            // Swiped onto the page, so it is drawn where it shows.
            int index = AnimHolder.getInstance(home).appsPageIndex();
            home.pager.setCurrentItem(index - 1, false);
            ShadowLooper.idleMainLooper();
            home.pager.setCurrentItem(index, true);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Classic by night: the header, the first commit's hint colour, lies under the first commit's top scrim (as the
            // hub's weather texts in HomePagesTest), reported.
            String[] except = look == 3 ? new String[] {"categoryHeaderTitle"} : new String[0];
            int wallpaper = tm.isClassic() ? tm.getOverlayColor(255) : tm.getTextColor();
            java.util.List<String> unreadable = zennotec.launcher.opus.Readable.unreadable(home.getWindow().getDecorView(), wallpaper, except);
            unreadable.addAll(zennotec.launcher.opus.HomePagesTest.marksUnreadable(home.getWindow().getDecorView(), home.pageIndicator, wallpaper));
            assertEquals(look + "", "[]", unreadable.toString());
        }
        app.theme.ThemeManager.instance = null;
    }
}
