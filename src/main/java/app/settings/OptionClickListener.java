/*
 * Handles clicks in the theme picker sheet by an action code fixed at construction. Code 0 nudges
 * the view and forwards the click to a button found by id, or shows a toast if there is none. Code
 * 1 gives feedback and calls t0 on the sheet. Any other code saves and broadcasts the chosen
 * transition style, but only when it differs from the saved one.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.onboarding.DispatchRunnable;

import feedback.ViewFeedback;
import sheet.BaseSheetFragment;

import broadcast.BroadcastHelper;

public final class OptionClickListener implements View.OnClickListener {
    public final int action;
    public final ThemePickerSheet fragment;

    public OptionClickListener(ThemePickerSheet fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        switch (this.action) {
            case 0:
                final ThemePickerSheet self2 = this.fragment;
                float tiltPx = ThemePickerSheet.dpToPx(6);
                // The view shifts by 6 dp over 60 ms, and the DispatchRunnable with code 22 runs
                // at the end of that shift, holding the view.
                v.animate().translationX(tiltPx).setDuration(60).withEndAction(new DispatchRunnable(self2, 22, v)).start();
                ViewFeedback.perform(v);
                if (self2.x() != null) {
                    View wallpaperBtn = self2.x().findViewById(2131363256);
                    if (wallpaperBtn != null) {
                        self2.t0();
                        // t0 runs before the forwarded click, and the return skips the fallback
                        // toast.
                        wallpaperBtn.callOnClick();
                        return;
                    }
                }
                Toast.makeText(self2.f0(), self2.D(2131952548), 0).show();
                return;
            case 1:
                final BaseSheetFragment sheet = this.fragment;
                ViewFeedback.perform(v);
                sheet.t0();
                return;
            default:
                final ThemePickerSheet self = this.fragment;
                // When the selected and saved values are equal, the click does nothing, not even
                // feedback.
                if (self.selectedOption != self.savedOption) {
                    ViewFeedback.perform(v);
                    final Context ctx = self.f0();
                    SharedPreferences prefs = ctx.getSharedPreferences("opus_prefs", 0);
                    // commit finishes before the broadcast is sent, so a receiver that reads
                    // "pref_transition_style" gets the new value.
                    prefs.edit().putInt("pref_transition_style", self.selectedOption).commit();

                    final Intent intent = new Intent("opus.action.PAGE_TRANSITION_CHANGED");
                    intent.putExtra("transition_style", self.selectedOption);
                    BroadcastHelper.getInstance(ctx).sendBroadcast(intent);

                    if (self.confirmButton != null) {
                        com.bumptech.glide.d.v(self.confirmButton, 1);
                    }

                    Toast.makeText(ctx, self.D(2131952547), 0).show();

                    // A null themeController skips the refresh of the navigation-mode row's
                    // subtitle, but the sheet's t0 still runs.
                    SwipeActionCallback controller = self.themeController;
                    if (controller != null) {
                        HomeSettingsFragment settings = controller.fragment;
                        settings.navigationModeRow.setSubtitle(settings.getNavigationModeLabel());
                    }
                    self.t0();
                }
        }
    }
}
