/*
 * Handles taps on the theme chooser's controls, chosen by op. The cases cover two tabs that flip
 * showClassicTab, a button that launches the mode of the shown tab, keep and undo buttons for a
 * previewed accent, a back button, and a catch-all that advances the coachmark. Most cases begin
 * with view feedback. The tab and mode cases end with updateClassicPanel so the panel matches
 * showClassicTab.
 */
package app.settings;

import android.content.Context;
import android.view.View;

import app.widget.crash.Analytics;
import feedback.ViewFeedback;
import launch.ModeCallback;
import app.onboarding.ClassicModeTip;
import app.prime.flow.AppSettings;
import app.theme.ThemeManager;
import tools.ImageTools;

/** Click handler for the theme chooser's tabs and buttons. */
public final class ThemeTabClickListener implements View.OnClickListener {

    public final ThemeChooserFragment mc;
    public final int op;

    public ThemeTabClickListener(ThemeChooserFragment mc, int op) {
        this.op = op;
        this.mc = mc;
    }

    @Override
    public final void onClick(View v) {
        switch (op) {
            case 0: {
                ViewFeedback.perform(v);
                // The flag is set before updateClassicPanel reads it. The two tab cases differ
                // only in the flag, the logged tab name, and marking the classic tip as seen.
                mc.showClassicTab = false;
                Analytics.logEvent("chrome_tab_view", "tab", "scifi");
                mc.updateClassicPanel();
                break;
            }
            case 1: {
                ViewFeedback.perform(v);
                mc.showClassicTab = true;
                Analytics.logEvent("chrome_tab_view", "tab", "classic");
                ClassicModeTip.markClassicTipSeen(mc.f0());
                mc.updateClassicPanel();
                break;
            }
            case 2: {
                ViewFeedback.perform(v);
                com.bumptech.glide.d.v(v, 1);
                // Switch to the mode of the selected tab.
                host.HostActivity activity = mc.e0();
                // Example: with the classic tab showing, mode 1 launches with the source
                // mode_button; otherwise mode 0 launches with return_button. The same mode value
                // goes to ModeCallback.
                int idleModeForLaunch = mc.showClassicTab ? 1 : 0;
                ImageTools.launchMode(activity, idleModeForLaunch,
                        idleModeForLaunch != 0 ? "mode_button" : "return_button",
                        new ModeCallback(idleModeForLaunch, 2, activity));
                mc.updateClassicPanel();
                break;
            }
            case 3: {
                ViewFeedback.perform(v);
                com.bumptech.glide.d.v(v, 1);
                ThemeChooserFragment.logAccentLockState("keep");
                // Open the purchase flow.
                AppSettings session = AppSettings.getInstance(mc.f0());
                Context context = mc.f0();
                AppSettings.startPurchase(context);
                break;
            }
            case 4: {
                ViewFeedback.perform(v);
                com.bumptech.glide.d.v(v, 1);
                ThemeChooserFragment.logAccentLockState("undo");
                // Clear the previewed accent.
                ThemeManager fs = ThemeManager.getInstance(mc.f0());
                // The cache is cleared and listeners notified only when a preview is active, so
                // undo with nothing previewed only logs the event.
                if (fs.accentCache != 0) {
                    fs.accentCache = 0;
                    fs.notifyListeners();
                }
                break;
            }
            case 5: {
                ViewFeedback.perform(v);
                // Back is passed to the host activity, so this button takes the same path as the
                // system back key.
                mc.e0().onBackPressed();
                break;
            }
            default: {
                // Any op above 5 advances the coachmark with the tap source; ThemeStepRunnable
                // uses the auto source.
                mc.advanceCoachmark("tap");
                break;
            }
        }
    }
}
