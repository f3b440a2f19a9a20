/*
 * Handles clicks in the charging HUD settings screen, chosen by the kind given at construction.
 * Depending on the kind, a click closes the screen, shows a preview overlay with simulated
 * telemetry, opens a timeout picker for auto-dismiss or ambient delay, or toggles one of the two
 * switches. Every kind except the two row toggles first runs view feedback.
 */
package app.charging.hud;

import android.content.Context;
import android.view.View;

import zennotec.launcher.opus.hud.charging.OpusChargingHudSettingsActivity;

import feedback.ViewFeedback;

import app.wallpaper.ui.DispatchTask;

public final class SettingsClickListener implements View.OnClickListener {

    public final int kind; // 0 = backBtn, 1 = preview, 2 = autoDismiss, 3 = ambient, 4 = telemRow, 5 = ttfRow
    public final OpusChargingHudSettingsActivity activity;

    public SettingsClickListener(OpusChargingHudSettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ViewFeedback.performFeedback(view);
                this.activity.finish();
                break;
            case 1:
                ViewFeedback.performFeedback(view);
                // getInstance keeps only the application context, so passing the activity here
                // does not tie the singleton to it.
                OverlayHost overlay = OverlayHost.getInstance(activity);
                // The preview is skipped while the activity is closing or an overlay is already
                // showing, so repeated taps do not stack overlays.
                if (!activity.isFinishing() && !activity.isDestroyed() && !overlay.isShowing()) {
                    // Simulated charging values for the preview
                    TelemetrySnapshot sim = new TelemetrySnapshot(67, 4.2f, 2.9f, 12.0f, 32.0f, activity.getString(2131951814), 5040000L);
                    // Posted to the overlay's main-looper handler instead of being shown during
                    // the click.
                    overlay.handler.post(new DispatchTask(overlay, activity, sim, 25));
                }

            break;
            case 2:
                ViewFeedback.performFeedback(view);
                // The current value falls back to 30000 ms (30 s) when no preference is stored,
                // and ToggleTarget kind 1 marks the result as the auto-dismiss setting.
                activity.showTimeoutPicker(
                        "auto-dismiss", OpusChargingHudSettingsActivity.DISMISS_DELAYS_MS, OpusChargingHudSettingsActivity.DISMISS_DELAY_LABELS,
                        activity.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE).getLong("opus.pref.charging_hud_auto_dismiss_ms", 30000L),
                        new ToggleTarget(activity, 1));
                break;
            case 3:
                ViewFeedback.performFeedback(view);
                // The stored ambient delay falls back to 20000 ms (20 s), and ToggleTarget kind 0
                // marks the ambient setting.
                activity.showTimeoutPicker(
                        "ambient mode", OpusChargingHudSettingsActivity.AMBIENT_DELAYS_MS, OpusChargingHudSettingsActivity.AMBIENT_DELAY_LABELS,
                        activity.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE).getLong("opus.pref.charging_hud_ambient_delay_ms", 20000L),
                        new ToggleTarget(activity, 0));
                break;
            case 4:
                // Tapping the row flips the switch; a change of checked state runs any
                // checked-change listener attached to it.
                activity.telemetrySwitch.toggle();
                break;
            default:
                activity.ttfSwitch.toggle();
                break;
        }
    }

}
