/*
 * Turns a click on a settings row into its action: some rows show a fragment through the screen's
 * showFragment, some start another activity, and backup and language open as dialog fragments
 * under fixed tags. Rows 11 and 13 hand off to the screen's own openPlayStore and openAppSettings
 * methods, so what those rows do is decided by SettingsActivity rather than here.
 */
package app.wallpaper.ui;

import android.content.Intent;
import android.view.View;

import app.backup.BackupFragment;
import app.prime.flow.AppSettings;
import app.settings.AboutFragment;
import app.settings.DrawerSettingsFragment;
import app.settings.HeroSettingsFragment;
import app.settings.HomeSettingsFragment;
import app.settings.LanguageSheetFragment;
import app.settings.SearchSettingsFragment;
import app.settings.ThemeChooserFragment;
import app.settings.ThemePickerFragment;
import app.settings.TouchEffectsFragment;
import app.settings.WallpaperSettingsFragment;
import zennotec.launcher.opus.LiveBackgroundActivity;
import zennotec.launcher.opus.ReactiveBackgroundActivity;
import zennotec.launcher.opus.SettingsActivity;
import zennotec.launcher.opus.WallpaperActivity;
import zennotec.launcher.opus.hud.charging.OpusChargingHudSettingsActivity;
import zennotec.launcher.opus.keyboard.OpusKeyboardActivity;
import zennotec.launcher.opus.ui.icon.IconPackActivity;

/**
 * The rows of the settings screen, by row: 0 fonts, 1 live backgrounds, 2 reactive backgrounds,
 * 3 drawer, 4 Opus keyboard, 5 hub, 6 privacy and vault, 7 touch effects, 8 wallpapers,
 * 9 backup and restore, 10 search, 11 update, 12 about, 13 default home, 14 themes, 15 home,
 * 16 and 17 icon packs, 18 charging HUD, 19 language, 20 back and 21 Prime.
 */
public final class SettingsMenuClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    /**
     * Any value outside 0 to 20, negative numbers included, falls to the default case and opens
     * the Prime upgrade.
     */
    public final int row;

    public SettingsMenuClickListener(SettingsActivity activity, int row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity a = activity;
        switch (row) {
            case 0:
                a.showFragment(new ThemePickerFragment());
                break;
            case 1:
                a.startActivity(new Intent(a, LiveBackgroundActivity.class));
                break;
            case 2:
                a.startActivity(new Intent(a, ReactiveBackgroundActivity.class));
                break;
            case 3:
                a.showFragment(new DrawerSettingsFragment());
                break;
            case 4:
                // The row's "new" badge goes once the row has been opened.
                a.getSharedPreferences("opus_prefs", 0).edit().putBoolean("opus_keyboard_row_opened", true).apply();
                a.startActivity(new Intent(a, OpusKeyboardActivity.class));
                break;
            case 5:
                a.showFragment(new HeroSettingsFragment());
                break;
            case 6:
                a.showFragment(new WallpaperSettingsFragment());
                break;
            case 7:
                a.showFragment(new TouchEffectsFragment());
                break;
            case 8:
                // Like row 4, this row records that it was opened in the same opus_prefs file, in
                // private mode, before its screen starts; apply writes the flag in the background.
                a.getSharedPreferences("opus_prefs", 0).edit().putBoolean("wallpapers_row_opened", true).apply();
                a.startActivity(new Intent(a, WallpaperActivity.class));
                break;
            case 9:
                // Backup is shown as a dialog fragment tagged opus_backup instead of going through
                // showFragment; row 19 does the same for the language sheet with its own tag.
                new BackupFragment().show(a.getSupportFragmentManager(), "opus_backup");
                break;
            case 10:
                a.showFragment(new SearchSettingsFragment());
                break;
            case 11:
                a.openPlayStore();
                break;
            case 12:
                a.showFragment(new AboutFragment());
                break;
            case 13:
                a.openAppSettings();
                break;
            case 14:
                a.showFragment(ThemeChooserFragment.newInstance(null, false));
                break;
            case 15:
                a.showFragment(new HomeSettingsFragment());
                break;
            case 16:
            case 17:
                a.startActivity(new Intent(a, IconPackActivity.class));
                break;
            case 18:
                a.startActivity(new Intent(a, OpusChargingHudSettingsActivity.class));
                break;
            case 19:
                new LanguageSheetFragment().show(a.getSupportFragmentManager(), "opus_language");
                break;
            case 20:
                // Back goes through the dispatcher, so any registered OnBackPressedCallback
                // handles it before the activity's default back behaviour.
                a.getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                AppSettings.showUpgrade(a);
                break;
        }
    }
}
