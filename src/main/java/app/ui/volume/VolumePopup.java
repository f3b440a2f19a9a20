/*
 * Shows a small themed volume popup with a percent label, a seek bar, a mute icon and an arrow
 * pointing at its anchor. c rebuilds and places the window each time it opens, then posts a dim
 * task, registers a volume-change receiver once and starts a four-second auto-hide. If the popup
 * is already showing, calling c closes it instead. a fades the popup out and dismisses it, and
 * scheduleHide, PopupTask and the listeners created in c all receive this instance and its public
 * view and window fields.
 */
package app.ui.volume;

import app.dispatch.ClickDispatcher;
import app.dispatch.DispatchReceiver;

import app.theme.ThemeManager;
import app.theme.FontManager;

import app.menu.DismissListener;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.widgets.VolumeArrowView;

import app.settings.SeekBarChangeHandler;

import app.calculator.KeyTouchListener;

import app.wallpaper.ui.SharedState;

import app.anim.Easing;

public final class VolumePopup {

    /**
     * Delay before the auto-hide task runs; every call to scheduleHide restarts the full wait.
     */
    private static final int AUTO_HIDE_MS = 4_000;
    
    public final Context context;
    public final AudioManager audioManager;
    /**
     * Main-looper handler, so the auto-hide task runs on the UI thread whichever thread scheduled
     * it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Rebuilt on every show by c; a and PopupTask read these fields, so they always refer to the
     * most recent window and views.
     */
    public PopupWindow popup;
    public View        contentView;
    public TextView    label;
    public SeekBar     slider;
    public ImageView   muteIcon;
    public VolumeArrowView upArrow, downArrow;

    public int lastLevel = -1;          // -1 = never set
    /**
     * At most one auto-hide is pending, because scheduleHide removes the previous task before
     * posting a new one.
     */
    public PopupTask hideTask;
    /**
     * Set only after registerReceiver succeeds, so a later show does not register the same
     * receiver twice.
     */
    public boolean receiverRegistered = false;

    public final DispatchReceiver volumeReceiver =
            new DispatchReceiver(17, this);

    // ── Construction ──────────────────────────────────────────────────────

    public VolumePopup(Context ctx) {
        // The application context outlives any activity and is used for system services, receiver
        // registration and theming; inflation in c uses the anchor's own context instead.
        this.context      = ctx.getApplicationContext();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    // ════════════════════════════════════════════════════════════════════
    // Public API
    // ════════════════════════════════════════════════════════════════════

    /**
     * Show the popup anchored to {@code anchor}, centered horizontally over it.
     * If it is already showing, it is dismissed instead.
     */
    public void c(View anchor) {
        // Calling c while the popup is showing acts as a toggle: it starts the dismiss and builds
        // nothing.
        if (popup != null && popup.isShowing()) { a(); return; }

        LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
        // Inflated without a parent, so the root's layout params are ignored; the size comes from
        // the measure spec and the PopupWindow dimensions below.
        contentView = inflater.inflate(R.layout.glass_volume_popup, null);

        // Bind views
        label    = contentView.findViewById(R.id.volumePercentLabel);
        slider   = contentView.findViewById(R.id.volumeSeekBar);
        muteIcon = contentView.findViewById(R.id.volumeMuteIcon);
        upArrow   = contentView.findViewById(R.id.volumeArrowUp);
        downArrow = contentView.findViewById(R.id.volumeArrowDown);

        ThemeManager tm = ThemeManager.getInstance(context);
        FontManager fm = FontManager.getInstance(context);
        float d = context.getResources().getDisplayMetrics().density;

        // Example: background 0xFF1E88E5 gives baseRgb 0x1E88E5, track 0x261E88E5 (alpha 38 of
        // 255), icon 0x801E88E5 and arrow stroke 0x331E88E5; the background's own alpha is
        // dropped.
        int bgColor  = tm.getBackgroundColor();
        // Pure-RGB base for translucent overlays
        int baseRgb  = bgColor & 0x00FFFFFF;
        // Track: base color at ~15 % alpha
        int trackCol = 0x26000000 | baseRgb;
        // Icon tint: base color at ~50 % alpha
        int iconMid  = 0x80000000 | baseRgb;
        // Arrow stroke: base color at ~20 % alpha
        int arrowStr = 0x33000000 | baseRgb;

        // Root rounded pill + theme border
        View root = contentView.findViewById(R.id.volumePopupRoot);
        if (root != null) {
            GradientDrawable bg = T_2.k(Color.TRANSPARENT);
            bg.setCornerRadius(12f * d);
            bg.setColor(tm.getSubtextColor());
            // The border uses the same 0x33 alpha as the arrow stroke, at a width of one
            // density-scaled pixel.
            bg.setStroke((int)(1f * d), 0x33000000 | baseRgb);
            root.setBackground(bg);
        }
        // Label → body text, bold font
        if (label != null) {
            label.setTextColor(tm.getBodyTextColor());
            label.setTypeface(fm.getBoldFont());
        }
        // Seek bar colors
        if (slider != null) {
            ColorStateList prgCsl = ColorStateList.valueOf(bgColor);
            ColorStateList trkCsl = ColorStateList.valueOf(trackCol);
            slider.setProgressTintList(prgCsl);
            slider.setThumbTintList(prgCsl);
            slider.setProgressBackgroundTintList(trkCsl);
        }
        // Mute icon tint
        if (muteIcon != null)
            muteIcon.setImageTintList(ColorStateList.valueOf(iconMid));
        // Arrows: subtext-colored fill, soft stroke
        int noSubtextColor =tm.getSubtextColor();
        if (upArrow != null) {
            upArrow.setBgColor(noSubtextColor);
            upArrow.setStrokeColor(arrowStr);
        }
        if (downArrow != null) {
            downArrow.setBgColor(noSubtextColor);
            downArrow.setStrokeColor(arrowStr);
        }

        // Seek bar — local volume (STREAM_MUSIC)
        if (slider != null) {
            int  cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int  max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Volume is shown as a truncated percentage: 7 of 15 gives 46.67, stored as 46; a zero
            // maximum yields 0, which the label shows as muted.
            int  pct = max > 0 ? (int) ((cur / (float) max) * 100) : 0;
            if (slider != null) {
                slider.setProgress(pct);
            }
            setLevelText(pct);

            slider.setOnSeekBarChangeListener(
                    new SeekBarChangeHandler(4, this));
        }

        // Mute icon click
        if (muteIcon != null) {
            muteIcon.setOnClickListener(new ClickDispatcher(
                    26, this));
        }

        // Build PopupWindow
        float outDensity = context.getResources().getDisplayMetrics().density;
        // Fixed 48dp width; at density 2 that is 96 pixels.
        int popW = (int) (48 * outDensity);

        // Measured before showing because the window has no layout yet, and the height is needed
        // to decide whether the popup fits above the anchor.
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(popW, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popH = contentView.getMeasuredHeight();

        // The true argument makes the window focusable while it is shown.
        popup = new PopupWindow(contentView, popW, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));  // transparent — rounded bg handles shape
        popup.setElevation(8 * outDensity);

        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setTouchInterceptor(new KeyTouchListener(
                4, this));
        popup.setOnDismissListener(new DismissListener(
                1, this));

        // Position: above anchor — flip below if no room
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int gap = (int) (6 * outDensity);
        // Centers the popup over the anchor: an anchor at x 100 with width 40 and popW 96 gives
        // xPos 100 + 20 - 48 = 72.
        int xPos = loc[0] + anchor.getWidth() / 2 - popW / 2;
        int yAbove = loc[1] - popH - gap;
        // With anchor y 500, popH 300 and gap 12, yAbove is 188, so the popup goes above with the
        // down arrow shown; at anchor y 200, yAbove is -112, so it goes below with the up arrow.
        boolean yOk = yAbove >= 0;
        if (yOk) {
            if (upArrow != null) upArrow.setVisibility(View.GONE);
            if (downArrow != null) downArrow.setVisibility(View.VISIBLE);
        } else {
            if (upArrow != null) upArrow.setVisibility(View.VISIBLE);
            if (downArrow != null) downArrow.setVisibility(View.GONE);
        }

        int yPos = yOk ? yAbove : (loc[1] + anchor.getHeight() + gap);
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.START, xPos, yPos);

        if (contentView != null) {
            // Apply the background dim once the popup's window is attached
            contentView.post(new PopupTask(
                    this, 2));
        }

        // The entry animation runs only while SharedState's active flag is false; otherwise the
        // popup appears at full size at once.
        if (!SharedState.getInstance(context).active && contentView != null) {
            // Fade and scale in
            contentView.setAlpha(0f);
            contentView.setScaleX(0.85f);
            contentView.setScaleY(0.85f);
            contentView.animate()
                    .alpha(1f).scaleX(1f).scaleY(1f)
                    .setDuration(180)
                    .setInterpolator(
                            new Easing(1))
                    .start();
        }

        // Register volume-change receiver
        if (!receiverRegistered) {
            // A failed registration leaves the flag false, so the next show tries again.
            try {
                context.registerReceiver(volumeReceiver,
                        new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
                receiverRegistered = true;
            } catch (Exception ignored) {}
        }

        // Schedule auto-hide
        scheduleHide();
    }

    /** Dismiss the popup, fading it out first unless animations are skipped. */
    public void a() {
        // Returns early when nothing is showing, so an auto-hide that fires after a manual close
        // does nothing.
        if (popup == null || !popup.isShowing()) return;
        if (!SharedState.getInstance(context).active && contentView != null) {
            // The fade ends with a mode 0 PopupTask, so the window is dismissed only after the
            // animation finishes; the else branch dismisses at once.
            contentView.animate()
                    .alpha(0f).scaleX(0.9f).scaleY(0.9f)
                    .setDuration(140)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new PopupTask(
                            this, 0))
                    .start();
        } else {
            popup.dismiss();
        }
    }

    // ════════════════════════════════════════════════════════════════════
    // Internals
    // ════════════════════════════════════════════════════════════════════

    public void scheduleHide() {
        // Cancelling first means repeated shows push the hide back instead of stacking timers.
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
            hideTask = null;
        }
        hideTask = new PopupTask(this, 1);
        handler.postDelayed(hideTask, AUTO_HIDE_MS);
    }

    public void setLevelText(int pct) {
        if (label == null) return;
        // Zero shows "muted"; any other value shows as a percentage, for example "46%" for 46.
        label.setText(pct == 0 ? "muted" : pct + "%");
    }

}
