/*
 * One seek bar listener serves five screens, choosing by kind and casting target to the matching
 * type. Kind 0 is the matrix rain size, 1 parallax sensitivity, 2 wallpaper overlay opacity, 3
 * video dim, and any other kind the music stream volume. Except for kind 0's field and label
 * update, every branch acts only when userInput is true. So setProgress calls from code write no
 * preferences, send no broadcasts and change no volume. Touch start and stop matter only to the
 * volume popup, where both call scheduleHide.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.TextView;

import broadcast.BroadcastHelper;
import app.images.effects.WallpaperSettings;
import app.theme.ThemeManager;
import app.ui.volume.VolumePopup;
import app.videopreview.OverlayMode;
import app.videopreview.VideoPreviewView;

import zennotec.launcher.opus.ReactiveBackgroundActivity;
import zennotec.launcher.opus.WallpaperPreviewActivity;
import zennotec.launcher.opus.WallpaperVideoPreviewActivity;

import java.util.Locale;

public final class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final Object target;

    public SeekBarChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void onStartTrackingSize(SeekBar bar) {
    }

    private final void onStopTrackingSize(SeekBar bar) {
    }

    private final void onStartTrackingParallax(SeekBar bar) {
    }

    private final void onStopTrackingParallax(SeekBar bar) {
    }

    private final void onStartTrackingOverlay(SeekBar bar) {
    }

    private final void onStopTrackingOverlay(SeekBar bar) {
    }

    private final void onStartTrackingDim(SeekBar bar) {
    }

    private final void onStopTrackingDim(SeekBar bar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean userInput) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                MatrixRainSheet sheet = (MatrixRainSheet) target;
                // Kind 0 always copies progress into speed and the size label, even for changes
                // made in code, so a reset via setProgress keeps the field in sync. Only user
                // drags set changed and redraw the preview.
                if (userInput) {
                    sheet.changed = true;
                }
                sheet.speed = progress;
                TextView view = sheet.sizeLabel;
                if (view != null) {
                    Locale locale = Locale.US;
                    String text = "" + progress;
                    view.setText(text);
                }
                if (userInput) {
                    sheet.refreshPreview();
                }
                return;
            }
            case 1: {
                if (userInput) {
                    ((ReactiveBackgroundActivity) target)
                            .getSharedPreferences("opus_parallax_prefs", 0)
                            .edit()
                            .putFloat("parallax_sensitivity", (float) progress / 50.0F)
                            .apply();
                }
                return;
            }
            case 2: {
                WallpaperPreviewActivity activity = (WallpaperPreviewActivity) target;
                if (userInput) {
                    int value = WallpaperPreviewActivity.FLAG_NONE;
                    TextView view = activity.opacityValue;
                    if (view != null) {
                        Locale locale = Locale.US;
                        String text = progress + "%";
                        view.setText(text);
                    }
                    // The stored overlay alpha is the inverse of the shown opacity
                    int inverted = 100 - progress;
                    float f = (float) inverted;
                    float alpha = f / 100.0F;
                    float scaled = alpha * 255.0F;
                    // Worked example: shown 30% gives inverted 70, then 0.7 × 255 = 178.5, which
                    // rounds to 179.
                    int overlayAlpha = Math.round(scaled);
                    ThemeManager themeManager = ThemeManager.getInstance(activity);
                    themeManager.getClass();
                    // The stored value is clamped to 0..255, so progress 120 gives -51, which is
                    // stored as 0.
                    int clamped = Math.max(0, Math.min(255, overlayAlpha));
                    SharedPreferences prefs = themeManager.prefs;
                    SharedPreferences.Editor editor = prefs.edit()
                            .putInt("wallpaper_overlay_alpha", clamped);
                    editor.apply();
                    // The preference is written first and then WALLPAPER_OVERLAY_CHANGED is
                    // broadcast, so receivers of that action can read the new value. After that
                    // the preview alpha is updated here.
                    Context context = activity;
                    BroadcastHelper helper = BroadcastHelper.getInstance(context);
                    Intent intent = new Intent("zennotec.launcher.opus.WALLPAPER_OVERLAY_CHANGED");
                    helper.sendBroadcast(intent);
                    activity.applyImageAlpha(overlayAlpha);
                }
                return;
            }
            case 3: {
                WallpaperVideoPreviewActivity activity = (WallpaperVideoPreviewActivity) target;
                if (userInput) {
                    OverlayMode[] filters = WallpaperVideoPreviewActivity.FILTERS;
                    TextView view = activity.dimPercentText;
                    if (view != null) {
                        Locale locale = Locale.US;
                        String text = progress + "%";
                        view.setText(text);
                    }
                    // Dim is not inverted: 40% gives 0.4 × 255 = 102, which is both stored and
                    // passed to the preview.
                    float beta = (float) progress / 100.0F;
                    float dimAlpha = beta * 255.0F;
                    int dim = Math.round(dimAlpha);
                    WallpaperSettings settings = WallpaperSettings.getInstance(activity);
                    settings.getClass();
                    SharedPreferences.Editor editor = settings.getPrefs().edit()
                            .putInt("video_dim_alpha", Math.max(0, Math.min(255, dim)));
                    editor.apply();
                    // The broadcast uses the settings' own context rather than the activity, after
                    // the clamped value is applied to the preferences.
                    BroadcastHelper helper = BroadcastHelper.getInstance(settings.context);
                    Intent intent = new Intent("zennotec.launcher.opus.VIDEO_DIM_CHANGED");
                    helper.sendBroadcast(intent);
                    VideoPreviewView preview = activity.videoPreview;
                    if (preview != null) {
                        preview.setDarkOverlayAlpha(dim);
                    }
                }
                return;
            }
            default: {
                VolumePopup volume = (VolumePopup) target;
                AudioManager audio = volume.audioManager;
                if (userInput) {
                    // Stream 3 is AudioManager.STREAM_MUSIC, and progress is treated as a
                    // percentage of its maximum. For example 50 on a 15-step stream gives 7.5,
                    // which rounds to 8. Flags 0 requests no system volume panel.
                    int maxVolume = audio.getStreamMaxVolume(3);
                    float ratio = (float) progress / 100.0F;
                    float volumeValue = ratio * (float) maxVolume;
                    audio.setStreamVolume(3, Math.round(volumeValue), 0);
                    volume.setLevelText(progress);
                    volume.scheduleHide();
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
        // Only the default kind reacts here. Starting a drag, each user change and stopping the
        // drag all call scheduleHide on the popup.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3: {
                return;
            }
            default: {
                ((VolumePopup) target).scheduleHide();
                return;
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3: {
                return;
            }
            default: {
                ((VolumePopup) target).scheduleHide();
                return;
            }
        }
    }
}
