/*
 * Handles clicks for several controls on the main activity, choosing what to do from the action
 * code fixed at construction. Code 0 ends onboarding through OnboardingManager's static state.
 * Codes 1 to 4 open the sheet, search, voice input or drawer settings. Code 5 cancels a theme
 * trial by reading the four "theme_trial_return_*" preferences and restoring the theme, wallpaper
 * variant and chrome mode they hold. Any other code keeps the trial theme.
 */
package app.onboarding;

import android.view.View;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;

import host.HostActivity;
import app.drawer.DrawerSettingsFragment;
import feedback.ViewFeedback;
import app.prime.flow.AppSettings;
import app.theme.ThemeManager;
import app.widget.crash.Analytics;

/**
 * Click handlers for onboarding and home-screen controls.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the switch branch in onClick; codes 0 to 5 each have a branch and every other value
     * falls to default.
     */
    public final int action;
    public final MainActivity activity;

    public ActionClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:// Skip: run the pending hint action, then finish onboarding.
                MainActivity activity2 = activity;
                // Guards against a second skip, for example a double tap, which would otherwise
                // run the pending action and reset twice.
                if (OnboardingManager.skipped) return;
                OnboardingManager.skipped = true;
                String hintType = OnboardingManager.hintType;
                Analytics.logEventWithParam("onboarding_skip", "type", hintType != null ? hintType : "");
                // The pending action is cleared before it runs, so a re-entrant skip or later
                // resolve cannot run it again.
                Runnable pending = OnboardingManager.pendingAction;
                OnboardingManager.pendingAction = null;
                if (pending != null) {
                    try {
                        pending.run();
                    } catch (Throwable ignored) {
                    }
                }
                OnboardingManager.reset();
                OnboardingManager.maybeShowIconPicker(activity2);
                break;
            case 1:// Expand the sheet unless it is already expanded.
                MainActivity activity3 = activity;
                if (!activity3.isSheetExpanded()) {
                    activity3.sheetBehavior.setState(3);
                }
                break;
            case 2:// Open search.
                MainActivity activity4 = activity;
                activity4.showSearchKeyboard();
                break;
            case 3:// Mic button: start speech recognition.
                MainActivity activity5 = activity;
                com.bumptech.glide.d.v(view, 1);
                android.content.Intent voiceIntent = new android.content.Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                voiceIntent.putExtra(android.speech.RecognizerIntent.EXTRA_LANGUAGE_MODEL, android.speech.RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                voiceIntent.putExtra(android.speech.RecognizerIntent.EXTRA_PROMPT, activity5.getString(R.string.voice_search_prompt));
                try {
                    // The recognizer's result comes back to the activity's onActivityResult with
                    // request code 1002.
                    activity5.startActivityForResult(voiceIntent, 1002);
                } catch (android.content.ActivityNotFoundException unused2) {
                    android.widget.Toast.makeText(activity5, activity5.getString(R.string.voice_not_available), android.widget.Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:// Open DrawerSettingsFragment.
                HostActivity hostActivity = activity;
                com.bumptech.glide.d.v(view, 1);
                new DrawerSettingsFragment().s0(hostActivity.D(), "drawer_settings");
                break;
            case 5:// Cancel the theme trial and restore the previous theme.
                MainActivity activity6 = activity;
                ViewFeedback.animateClick(view);
                ThemeManager themeManager = ThemeManager.getInstance(activity6);

                // All four return values are read before they are removed below, because once the
                // edit is applied they are gone.
                String trialReturnRoute = themeManager.prefs.getString("theme_trial_return_route", null);
                android.content.SharedPreferences prefs = themeManager.prefs;

                String trialReturnId = prefs.getString("theme_trial_return_id", null);
                int trialReturnVariantIndex = prefs.getInt("theme_trial_return_variant", -1);
                int trialReturnChromeMode = prefs.getInt("theme_trial_return_mode", -1);

                prefs.edit()
                        .remove("theme_trial_return_id")
                        .remove("theme_trial_return_route")
                        .remove("theme_trial_return_mode")
                        .remove("theme_trial_return_variant")
                        .apply();

                // Revert base theme
                if (trialReturnId != null && !trialReturnId.equals(themeManager.theme.id)) {
                    // The flag is reset in finally so a throwing setTheme cannot leave the manager
                    // stuck in trial mode.
                    themeManager.applyingTrial = true;
                    try {
                        themeManager.setTheme(trialReturnId);
                    } finally {
                        themeManager.applyingTrial = false;
                    }
                }

                // A stored mode of -1 means nothing was saved, so no chrome revert happens.
                boolean chromeModeChanged = trialReturnChromeMode >= 0
                        && trialReturnChromeMode != themeManager.getChromeMode();

                // Revert wallpaper variant
                if (trialReturnId != null && trialReturnVariantIndex >= 0) {
                    themeManager.setWallpaperVariant(trialReturnVariantIndex);
                    if (!chromeModeChanged) {
                        themeManager.refreshWallpaper();
                        themeManager.notifyListeners();
                    }
                }

                // Revert chrome mode if it changed
                if (chromeModeChanged) {
                    themeManager.setChromeMode("trial_cancel", trialReturnChromeMode);
                }

                activity6.removeHintCard();

                // With no saved route the user simply stays on the home screen. Otherwise settings
                // reopen on the theme picker.
                if (trialReturnRoute != null) {
                    android.content.Intent intent = new android.content.Intent(activity6, zennotec.launcher.opus.SettingsActivity.class);
                    intent.putExtra("open_theme_picker", true);
                    if (trialReturnRoute.startsWith("showcase:")) {
                        // 9 is the length of "showcase:", so "showcase:aurora" yields theme id
                        // "aurora", which is both shown and focused.
                        String themeId = trialReturnRoute.substring(9);
                        intent.putExtra("open_theme_showcase", themeId);
                        intent.putExtra("theme_picker_focus", themeId);
                    } else if (trialReturnRoute.startsWith("picker:")) {
                        // 7 is the length of "picker:", so "picker:aurora" only focuses "aurora"
                        // in the picker.
                        String focusId = trialReturnRoute.substring(7);
                        intent.putExtra("theme_picker_focus", focusId);
                    }
                    activity6.startActivity(intent);
                }
                break;
            default: // Keep the trial theme; a premium theme needs an upgrade first.
                MainActivity activity7 = activity;
                ViewFeedback.animateClick(view);
                ThemeManager themeManager2 = ThemeManager.getInstance(activity7);
                // A premium theme without premium access only opens the upgrade screen. The return
                // preferences stay, so the trial can still be cancelled afterwards.
                if (themeManager2.theme.premium && !themeManager2.hasPremium()) {
                    AppSettings.getInstance(activity7);
                    AppSettings.showUpgrade(activity7);
                } else {
                    // Dropping the return preferences makes the trial theme permanent, because a
                    // later cancel finds nothing to restore.
                    themeManager2.prefs.edit()
                            .remove("theme_trial_return_id")
                            .remove("theme_trial_return_route")
                            .remove("theme_trial_return_mode")
                            .remove("theme_trial_return_variant")
                            .apply();
                    activity7.removeHintCard();
                }
        }
    }
}
