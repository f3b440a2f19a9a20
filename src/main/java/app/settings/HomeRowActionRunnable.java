/*
 * Runs the click action of a Home settings row, chosen by the mode index from 0 to 5 that
 * HomeSettingsFragment assigns. Depending on the mode, it opens an activity, restarts the app
 * setup, shows a picker sheet, or adds the page animation settings fragment to the host activity.
 * Both picker sheets get a SwipeActionCallback for the fragment, which rewrites the swipe-down
 * row's subtitle when it is called.
 */
package app.settings;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import zennotec.launcher.opus.UnreadBadgeSettingsActivity;
import zennotec.launcher.opus.ui.settings.PageManagerActivity;
import app.setup.AppSetup;

/**
 * Click actions for the rows on the Home page.
 */
public final class HomeRowActionRunnable implements Runnable {

    public final int mode;
    public final HomeSettingsFragment err;

    public HomeRowActionRunnable(HomeSettingsFragment err, int mode) {
        this.mode = mode;
        this.err = err;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Page manager
                HomeSettingsFragment f = err;
                f.startActivity(new Intent(f.f0(),
                        PageManagerActivity.class));
                // overridePendingTransition is called right after startActivity so the custom
                // enter and exit animations apply to this launch; mode 4 does the same.
                f.e0().overridePendingTransition(
                        2130772020, 2130772003);
                break;
            }
            case 1: {
                // Mark the setup as pending again and start it.
                host.HostActivity act = err.e0();
                // Both flags are written in one edit before startSetupIfPending runs. apply makes
                // the new values visible in memory at once, so the call finds the setup pending.
                act.getApplicationContext().getSharedPreferences("opus_prefs", 0).edit()
                        .putBoolean("opus_app_setup_done", false)
                        .putBoolean("opus_app_setup_pending", true).apply();
                AppSetup.startSetupIfPending(act);
                break;
            }
            case 2: {
                // Transition picker
                ThemePickerSheet f = new ThemePickerSheet();
                // The callback is set before show, so the sheet already has it when it is
                // displayed.
                f.themeController = new SwipeActionCallback(err);
                f.show(err.w0(), "transition_picker");
                break;
            }
            case 3: {
                // Unlike the other modes, this one places a fragment inside the host activity
                // rather than starting an activity or showing a sheet.
                PageAnimSettingsFragment f = new PageAnimSettingsFragment();
                FragmentManager fm = err.e0().D();
                androidx.fragment.app.a_2 record = new androidx.fragment.app.a_2(fm);
                record.i(2131363341, f, null, 1);
                record.c();
                record.f();
                break;
            }
            case 4: {
                host.HostActivity err2 = err.e0();
                err2.startActivity(new Intent(err2,
                        UnreadBadgeSettingsActivity.class));
                err2.overridePendingTransition(
                        2130772020, 2130772003);
                break;
            }
            default: {
                // Swipe-down action chooser; the summary refreshes after a pick.
                SwipeDownSettings f = new SwipeDownSettings();
                f.layoutHost = new SwipeActionCallback(err);
                f.show(err.w0(), "swipe_down_picker");
                break;
            }
        }
    }
}
