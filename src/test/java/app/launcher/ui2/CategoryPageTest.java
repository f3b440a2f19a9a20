package app.launcher.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import app.dispatch2.ActionDispatcher;
import opus.category.AppEntry;
import opus.category.CategoryInfo;

/** The categories page: built-in categories filled from the catalogue, and removing an app from one. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPageTest {

    static void install(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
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
    }

    /** Waits until the named category is listed with (or without) the app, up to about 5 s. */
    static CategoryInfo awaitCategory(AppCategoryFragment fragment, String name, boolean withApp) throws Exception {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            int index = fragment.indexOfCategory(name);
            if (index >= 0) {
                CategoryInfo category = fragment.categories.get(index);
                if (holds(category, "com.spotify.music") == withApp) return category;
            }
            Thread.sleep(100);
        }
        return null;
    }

    static boolean holds(CategoryInfo category, String pkg) {
        if (category.apps == null) return false;
        for (Object app : category.apps) {
            if (pkg.equals(((AppEntry) app).packageName)) return true;
        }
        return false;
    }

    static AppCategoryFragment showPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppCategoryFragment fragment = new AppCategoryFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void musicCategoryListsInstalledMusicApp() throws Exception {
        install("com.spotify.music", "Spotify");
        AppCategoryFragment fragment = showPage();
        CategoryInfo music = awaitCategory(fragment, "Music", true);
        assertNotNull("Music category with the installed app", music);
        // One row per category plus the trailing "manage categories" row.
        assertEquals(fragment.categories.size() + 1, fragment.categoryAdapter.getItemCount());
    }

    @Test
    public void removeFromCategoryChoiceDropsTheApp() throws Exception {
        install("com.spotify.music", "Spotify");
        AppCategoryFragment fragment = showPage();
        CategoryInfo music = awaitCategory(fragment, "Music", true);
        assertNotNull(music);
        AppEntry spotify = null;
        for (Object app : music.apps) {
            if ("com.spotify.music".equals(((AppEntry) app).packageName)) spotify = (AppEntry) app;
        }
        new ActionDispatcher(fragment, music, spotify, 3).h(12);
        assertTrue("Music no longer lists the app", awaitCategory(fragment, "Music", false) != null);
    }

    @Test
    public void disablingBuiltInCategoryHidesIt() throws Exception {
        install("com.spotify.music", "Spotify");
        AppCategoryFragment fragment = showPage();
        CategoryInfo music = awaitCategory(fragment, "Music", true);
        assertNotNull(music);
        // Choice 4 of a built-in category's menu disables it.
        new CategoryActionListener2(fragment, music, false).h(4);
        for (int i = 0; i < 50 && fragment.indexOfCategory("Music") >= 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals(-1, fragment.indexOfCategory("Music"));
    }
}
