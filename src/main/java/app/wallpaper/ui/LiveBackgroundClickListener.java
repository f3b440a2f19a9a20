/*
 * Handles taps on the live background screen. Apply saves the chosen background id through
 * BackgroundSettings, broadcasts opus.ACTION_LIVE_BG_CHANGED, records the id as saved, and
 * refreshes the tabs, prime styling and status text. Id 0 is then set as a solid wallpaper through
 * LiveBackgroundManager. Any other id asks the system to install this app's wallpaper service,
 * falling back step by step if no screen can handle the request. The customize action checks prime
 * before showing the matrix rain sheet, and the remaining mode closes the activity.
 */
package app.wallpaper.ui;

import android.view.View;

import zennotec.launcher.opus.R;

// mode 0 applies the selected background, 1 opens the matrix rain settings, any other mode closes the screen
public final class LiveBackgroundClickListener implements View.OnClickListener {

    public final int mode;
    public final zennotec.launcher.opus.LiveBackgroundActivity activity;

    public LiveBackgroundClickListener(zennotec.launcher.opus.LiveBackgroundActivity liveBackgroundActivity, int i) {
        this.mode = i;
        this.activity = liveBackgroundActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        zennotec.launcher.opus.LiveBackgroundActivity liveBackgroundActivity = this.activity;
        switch (i) {
            case 0:
                // Only a changed selection is applied; when selectionDirty is false the tap does
                // nothing at all, not even feedback.
                if (liveBackgroundActivity.selectionDirty) {
                    feedback.ViewFeedback.performFeedback(view);
                    com.bumptech.glide.d.v(view, 1);
                    animated.LiveBackgroundManager liveBackgroundManagerInstance = animated.LiveBackgroundManager.getInstance(liveBackgroundActivity);
                    int i2 = liveBackgroundActivity.selectedBgId;
                    // The setting is written and the broadcast sent before any UI refresh, so
                    // other components learn of the change even if the steps after it fail.
                    app.core.BackgroundSettings.getInstance(liveBackgroundManagerInstance.context).setBackground(1, i2);
                    broadcast.BroadcastHelper.getInstance(liveBackgroundManagerInstance.context).sendBroadcast(new android.content.Intent("opus.ACTION_LIVE_BG_CHANGED"));
                    liveBackgroundActivity.savedBgId = liveBackgroundActivity.selectedBgId;
                    liveBackgroundActivity.refreshTabs();
                    if (liveBackgroundActivity.selectionDirty) {
                        liveBackgroundActivity.selectionDirty = false;
                        liveBackgroundActivity.applyPrimeButtonStyle(app.theme.ThemeManager.getInstance(liveBackgroundActivity));
                    }
                    liveBackgroundActivity.updatePrimeStatusText(app.theme.ThemeManager.getInstance(liveBackgroundActivity));
                    android.widget.Toast.makeText(liveBackgroundActivity, R.string.live_bg_applied, 0).show();
                    // Id 0 takes the solid-wallpaper path. Its mode 1 LiveBackgroundTask shows the
                    // "solid set" toast when run.
                    if (liveBackgroundActivity.selectedBgId == 0) {
                        animated.LiveBackgroundManager.getInstance(liveBackgroundActivity).applySolidWallpaper(false, new LiveBackgroundTask(liveBackgroundActivity, 1));
                        break;
                    } else {
                        // Ask the system to set this app's live wallpaper, falling back to the chooser and then to a hint dialog
                        try {
                            // The extra names OpusWallpaperService, so the system opens its live
                            // wallpaper preview directly on this app's service.
                            android.content.Intent intent = new android.content.Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new android.content.ComponentName(liveBackgroundActivity, (java.lang.Class<?>) zennotec.launcher.opus.background.OpusWallpaperService.class));
                            // A missing handler is turned into ActivityNotFoundException so it
                            // takes the same fallback path as a failing startActivity.
                            if (intent.resolveActivity(liveBackgroundActivity.getPackageManager()) == null) {
                                throw new android.content.ActivityNotFoundException();
                            }
                            liveBackgroundActivity.startActivity(intent);
                            break;
                        } catch (Exception e) {
                            try {
                                // The generic live wallpaper chooser is the second attempt, used
                                // when the direct preview cannot be opened.
                                android.content.Intent intent2 = new android.content.Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                                if (intent2.resolveActivity(liveBackgroundActivity.getPackageManager()) == null) {
                                    throw new android.content.ActivityNotFoundException();
                                }
                                liveBackgroundActivity.startActivity(intent2);
                                break;
                            } catch (Exception e2) {
                                // This dialog is the last resort; its positive button hands off to
                                // PageManagerDialogListener, and cancel just closes it.
                                new android.app.AlertDialog.Builder(liveBackgroundActivity).setTitle(liveBackgroundActivity.getString(R.string.live_bg_hint_title)).setMessage(liveBackgroundActivity.getString(R.string.live_bg_hint_message)).setPositiveButton(liveBackgroundActivity.getString(R.string.live_bg_hint_set_button), new app.settings.PageManagerDialogListener(2, liveBackgroundActivity)).setNegativeButton(liveBackgroundActivity.getString(R.string.cancel), (android.content.DialogInterface.OnClickListener) null).show();
                                break;
                            }
                        }
                    }
                }
                break;
            case 1:
                int[] iArr = liveBackgroundActivity.tabOrder;
                feedback.ViewFeedback.performFeedback(view);
                animated.LiveBackgroundManager.getInstance(liveBackgroundActivity).getClass();
                // Background 6 (matrix rain) needs prime to be customized
                if (animated.LiveBackgroundManager.requiresPrime(6) && !app.prime.flow.AppSettings.getInstance(liveBackgroundActivity).isPrimeUnlocked()) {
                    app.prime.flow.AppSettings.getInstance(liveBackgroundActivity).getClass();
                    // Without prime, the user is sent to the prime flow and the sheet is not
                    // opened.
                    app.prime.flow.AppSettings.launchPrimeFlow(liveBackgroundActivity);
                    break;
                } else {
                    androidx.fragment.app.FragmentManager sheetManager = liveBackgroundActivity.D();
                    LiveBackgroundTask liveBackgroundTask = new LiveBackgroundTask(liveBackgroundActivity, 2);
                    // The tag lookup keeps a second tap from stacking another sheet; if one is
                    // already showing, nothing happens.
                    if (sheetManager.findFragmentByTag("matrix_rain_customize_sheet") == null) {
                        app.settings.MatrixRainSheet matrixRainSheet = new app.settings.MatrixRainSheet();
                        // The sheet gets a mode 2 LiveBackgroundTask, which rebuilds the matrix
                        // rain preview when run.
                        matrixRainSheet.liveTask = liveBackgroundTask;
                        matrixRainSheet.show(sheetManager, "matrix_rain_customize_sheet");
                        break;
                    }
                }
                break;
            default:
                int[] iArr2 = liveBackgroundActivity.tabOrder;
                liveBackgroundActivity.getClass();
                feedback.ViewFeedback.performFeedback(view);
                // Closing here does not save anything, so a selection that was not applied is left
                // unsaved.
                liveBackgroundActivity.finish();
                break;
        }
    }
}
