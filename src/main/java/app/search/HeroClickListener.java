/*
 * Handles clicks on the hero card by action code. Action 0 toggles immersive mode, action 1 steps
 * the ringer through normal, vibrate and silent, and any other code replays the click on the hub
 * button. The ringer step first checks for an AudioManager and for notification-policy access,
 * then sets the mode and stores it in hero.hubMode. On the classic theme it also restarts the
 * button's resize animation and a delayed resize task. When the mode cannot be set, it resyncs
 * from the system and builds a permission dialog by hand, wiring the two buttons after the dialog
 * exists.
 */
package app.search;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.view.LButtonBarView;

import app.wallpaper.ui.ActionClickListener;
import app.wallpaper.ui.DialogDismissClickListener;

import app.theme.FontProvider;
import app.theme.ThemeColors;

import app.zones.ResizeTask;

import opus.category.OpusCategories;

/**
 * Click listener shared by the hero card's controls, chosen by
 * {@code action}: 0 card click, 1 ringer mode cycle, other values
 * forward the click to the ringer button.
 */
public final class HeroClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; 0 and 1 have their own branches and every other value forwards the
     * click.
     */
    public final int                 action;

    public final HubFragment hero;

    public HeroClickListener(HubFragment hero, int action) {
        this.action = action;
        this.hero = hero;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                hero.toggleImmersive();
                return;
            case 1:
                com.bumptech.glide.d.v(view, 1);
                HubFragment hero = this.hero;
                int nextRingerMode;
                // Cycles the stored mode 0 to 1 to 2 and back to 0; an unexpected value such as 5
                // also restarts at 0.
                switch (hero.hubMode) {
                    case 0:
                        nextRingerMode = 1;
                        break;
                    case 1:
                        nextRingerMode = 2;
                        break;
                    default:
                        nextRingerMode = 0;
                        break;
                }
                Context applicationContext = hero.f0();
                // Stays false when there is no audio service, which sends the flow to the
                // permission dialog; a missing NotificationManager alone does not block the
                // change.
                boolean canChangeRinger = false;
                AudioManager audioManager =
                        (AudioManager) applicationContext.getSystemService("audio");
                if (audioManager != null) {
                    NotificationManager notificationManager =
                            (NotificationManager)
                                    applicationContext.getSystemService("notification");
                    canChangeRinger = true;
                    if (notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted()) {
                        canChangeRinger = false;
                    }
                }
                if (canChangeRinger) {
                    boolean ringerChanged = true;
                    try {
                        // Maps hub modes to AudioManager constants, with hub 0 as
                        // RINGER_MODE_NORMAL (2), hub 1 as RINGER_MODE_VIBRATE (1) and hub 2 as
                        // RINGER_MODE_SILENT (0), so the hub numbering runs opposite to the
                        // platform's.
                        switch (nextRingerMode) {
                            case 0:
                                audioManager.setRingerMode(2);
                                break;
                            case 1:
                                audioManager.setRingerMode(1);
                                break;
                            case 2:
                                audioManager.setRingerMode(0);
                                break;
                        }
                    } catch (SecurityException e) {
                        // The platform can still refuse at call time, and a SecurityException
                        // takes the same resync-and-dialog path as a missing permission.
                        ringerChanged = false;
                    }
                    if (ringerChanged) {
                        // hubMode is written only after setRingerMode returned, so the field does
                        // not run ahead of the system state.
                        hero.hubMode = nextRingerMode;
                        hero.applyHubMode(nextRingerMode);
                        if (hero.themeStore.isClassic() && hero.hubButton != null && hero.H()) {
                            float density = hero.C().getDisplayMetrics().density;
                            // Removing the earlier delayed resize and cancelling the shift
                            // animation first keeps rapid taps from stacking two resizes on the
                            // button.
                            if (hero.deferredRunnable != null) {
                                hero.hubButton.removeCallbacks(hero.deferredRunnable);
                            }
                            if (hero.shiftAnimator != null) {
                                hero.shiftAnimator.cancel();
                            }
                            hero.shiftPending = true;
                            hero.applyButtonSize(density, true);
                            // Passes the bar dimension in pixels and the width computed for the
                            // new mode.
                            hero.animateOffset(
                                Math.round(LButtonBarView.getBarDimension(hero.f0()) * density),
                                hero.computeButtonWidth(density));
                            // Kept in deferredRunnable so the next tap can remove it; it runs
                            // ResizeTask kind 2 after 1400 ms.
                            hero.deferredRunnable = new app.tasks.RunnableCallback(new ResizeTask(hero, density, 2));
                            hero.hubButton.postDelayed(hero.deferredRunnable, 1400L);
                        }
                        // Press feedback shrinks the button to 0.9 in 80 ms, and HeroRunnable
                        // action 0 then springs it back to 1.0 with an overshoot.
                        hero.hubButton.animate().scaleX(0.9f).scaleY(0.9f).setDuration(80L).
                            withEndAction(new HeroRunnable(hero, 0)).start();
                        return;
                    }
                }
                // Ringer could not be changed: resync the state and ask for the permission
                hero.hubMode = OpusCategories.getRingerState(hero.f0());
                // Redraws the controls with the resynced mode, so the button shows the real ringer
                // state and not the mode that was attempted.
                hero.applyHubMode(hero.hubMode);
                Context applicationContext2 = hero.f0();
                float density = hero.C().getDisplayMetrics().density;
                ThemeColors colors = ThemeColors.getInstance(applicationContext2);
                // Sizes are converted to pixels from density. At density 2.0, smallGap is 8,
                // buttonGap and the corner radius are 16, mediumGap is 32, largeGap is 40 and
                // buttonHeight is 96.
                int smallGap = (int) (4.0f * density);
                float cornerRadius = density * 8.0f;
                int buttonGap = (int) cornerRadius;
                int mediumGap = (int) (16.0f * density);
                int largeGap = (int) (20.0f * density);
                int buttonHeight = (int) (48.0f * density);
                LinearLayout content = l.O0_2.c(applicationContext2, 1);
                content.setBackgroundColor(colors.background());
                content.setPadding(largeGap, mediumGap, largeGap, largeGap);
                TextView textView = new TextView(applicationContext2);
                textView.setText(hero.D(R.string.hero_ringer_permission_title));
                // Each typeface is set inside its own try, so a font that fails to load leaves
                // that view on the default typeface and the dialog is still built.
                try {
                    textView.setTypeface(FontProvider.getInstance(applicationContext2).titleFont());
                } catch (Exception ignored) {
                }
                textView.setTextSize(11.0f);
                textView.setTextColor(colors.accent());
                textView.setLetterSpacing(0.18f);
                // Full width and wrap-content height (-1 is MATCH_PARENT, -2 is WRAP_CONTENT); the
                // other text blocks use the same pattern.
                LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(-1, -2);
                layoutParams.bottomMargin = smallGap;
                textView.setLayoutParams(layoutParams);
                content.addView(textView);
                TextView textView2 = new TextView(applicationContext2);
                textView2.setText(hero.D(R.string.hero_ringer_permission_flavor));
                try {
                    textView2.setTypeface(FontProvider.getInstance(applicationContext2).captionFont());
                } catch (Exception ignored) {
                }
                textView2.setTextSize(11.0f);
                textView2.setTextColor(colors.secondaryText());
                LinearLayout.LayoutParams layoutParams2 =
                    new LinearLayout.LayoutParams(-1, -2);
                layoutParams2.bottomMargin = mediumGap;
                textView2.setLayoutParams(layoutParams2);
                content.addView(textView2);
                // A full-width divider one pixel high, placed between the flavor text and the
                // body.
                View view2 = new View(applicationContext2);
                LinearLayout.LayoutParams layoutParams3 =
                    new LinearLayout.LayoutParams(-1, 1);
                layoutParams3.bottomMargin = mediumGap;
                view2.setLayoutParams(layoutParams3);
                view2.setBackgroundColor(colors.divider());
                content.addView(view2);
                TextView textView3 = new TextView(applicationContext2);
                textView3.setText(hero.D(R.string.hero_ringer_permission_body));
                try {
                    textView3.setTypeface(FontProvider.getInstance(applicationContext2).bodyFont());
                } catch (Exception ignored) {
                }
                textView3.setTextSize(12.0f);
                textView3.setTextColor(colors.primaryText());
                textView3.setLineSpacing(0.0f, 1.25f);
                LinearLayout.LayoutParams layoutParams4 =
                    new LinearLayout.LayoutParams(-1, -2);
                layoutParams4.bottomMargin = largeGap;
                textView3.setLayoutParams(layoutParams4);
                content.addView(textView3);
                LinearLayout linearLayout = new LinearLayout(applicationContext2);
                // A horizontal row with weight sum 2; each button has width 0 and weight 1, so the
                // two split the row evenly.
                linearLayout.setOrientation(0);
                linearLayout.setWeightSum(2.0f);
                TextView textView4 = new TextView(applicationContext2);
                textView4.setText(hero.D(R.string.hero_ringer_permission_not_now));
                try {
                    textView4.setTypeface(FontProvider.getInstance(applicationContext2).buttonFont());
                } catch (Exception ignored) {
                }
                textView4.setTextSize(10.0f);
                textView4.setTextColor(colors.secondaryText());
                textView4.setLetterSpacing(0.14f);
                textView4.setGravity(17);
                GradientDrawable gradientDrawable =
                    new GradientDrawable();
                gradientDrawable.setCornerRadius(cornerRadius);
                // Color 0 leaves the fill transparent, so the dismiss button shows only its
                // divider-colored outline; the enable button below gets an accent fill and a
                // thicker accent stroke.
                gradientDrawable.setColor(0);
                gradientDrawable.setStroke((int) (1.0f * density), colors.divider());
                textView4.setBackground(gradientDrawable);
                LinearLayout.LayoutParams layoutParams5 =
                    new LinearLayout.LayoutParams(0, buttonHeight, 1.0f);
                layoutParams5.rightMargin = buttonGap;
                textView4.setLayoutParams(layoutParams5);
                TextView textView5 = new TextView(applicationContext2);
                textView5.setText(hero.D(R.string.hero_ringer_permission_enable));
                try {
                    textView5.setTypeface(FontProvider.getInstance(applicationContext2).titleFont());
                } catch (Exception ignored) {
                }
                textView5.setTextSize(10.0f);
                textView5.setTextColor(colors.accent());
                textView5.setLetterSpacing(0.14f);
                textView5.setGravity(17);
                GradientDrawable gradientDrawable2 =
                    new GradientDrawable();
                gradientDrawable2.setCornerRadius(cornerRadius);
                gradientDrawable2.setColor(colors.accentFill());
                gradientDrawable2.setStroke((int) (1.5f * density), colors.accent());
                textView5.setBackground(gradientDrawable2);
                textView5.setLayoutParams(new LinearLayout.LayoutParams(0, buttonHeight, 1.0f));
                linearLayout.addView(textView4);
                linearLayout.addView(textView5);
                content.addView(linearLayout);
                androidx.appcompat.app.AlertDialog.Builder builder =
                    new androidx.appcompat.app.AlertDialog.Builder(applicationContext2, 2132017496);
                builder.setView(content);
                androidx.appcompat.app.AlertDialog dialogHandle = builder.create();
                // Clearing the window background leaves only the content layout's own background
                // color visible.
                if (dialogHandle.getWindow() != null) {
                    dialogHandle.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                }
                // Both listeners are attached after create() because each needs the dialog
                // instance; what enabling does lies in ActionClickListener action 6.
                textView4.setOnClickListener(new DialogDismissClickListener(dialogHandle, 1));
                textView5.setOnClickListener(new ActionClickListener(hero, 6, dialogHandle));
                dialogHandle.show();
                return;
            default:
                // Replays the click on hubButton, so whatever listener is installed there runs;
                // hubButton must be set for this branch.
                this.hero.hubButton.performClick();
                return;
        }
    }
}
