package zennotec.launcher.opus.settings;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.card_live_wallpaper).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveBackgroundActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void themePickerExtraOpensChooser() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SettingsActivity.class)
                .putExtra("open_theme_picker", true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof app.settings.ThemeChooserFragment);
    }

    @Test
    public void failedUpdateCheckOpensStorePage() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.row_whats_new).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        app.settings.AboutFragment about = (app.settings.AboutFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        shadowOf(activity).clearNextStartedActivities();
        new app.settings.RowActionRunnable(about, 4).run();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), next.getDataString());
    }

    @Test
    public void pendingSettingsOnboardingShowsOverlay() {
        ApplicationProvider.getApplicationContext().getSharedPreferences("opus_prefs", 0).edit()
                .putBoolean("opus_onboarding_pending_settings", true).commit();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.widget.FrameLayout content = activity.getOverlayView();
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof app.onboarding2.HostActivity);
    }

    @Test
    public void backupZipHoldsManifestAndPrefs() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        context.getSharedPreferences("opus_prefs", 0).edit().putBoolean("immersive_mode", true).commit();
        File zip = BackupManager.createBackup(context, false);
        assertTrue(zip.getName().startsWith("opus_backup_"));
        try (ZipFile file = new ZipFile(zip)) {
            assertNotNull(file.getEntry("manifest.json"));
            assertNotNull(file.getEntry("shared_prefs/opus_prefs.xml"));
        }
        assertEquals(context.getPackageName(), BackupManager.readManifest(zip).packageName);
    }

    @Test(expected = java.io.IOException.class)
    public void restoreRejectsEntryOutsideItsFolder() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        BackupManager.resolveSafeChild(new File(context.getFilesDir(), "home_pages"), "../shared_prefs/opus_prefs.xml");
    }
}
