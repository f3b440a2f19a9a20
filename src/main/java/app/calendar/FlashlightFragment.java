/*
 * Shows a torch control in two layouts, a large card and a settings scroll view with switches and
 * an auto-off timer label, and keeps their look in step with the torch state and the theme. Z
 * binds views, restores the saved timer choice and wires the listeners. V joins the theme and
 * RingerStateMonitor listener lists. T leaves those lists and resets brightness, pulse and
 * countdown, and P drops all pending handler work and some view references. applyTorchState is the
 * single drawing routine: Z, V, onChanged, onThemeSelected and setImmersive call it, and it styles
 * only whichever layout is currently visible.
 */
package app.calendar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.y_2;

import app.search.DeferredAction;
import app.splash.BackgroundTask;
import app.theme.FontManager;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.wallpaper.ui.BooleanCallback;
import app.wallpaper.ui.RingerStateMonitor;
import app.wallpaper.ui.SharedState;

import java.util.ArrayList;

public class FlashlightFragment extends y_2
        implements ThemeSelectionListener, BooleanCallback {

    public TextView torchTitle;
    public TextView torchSubtitle;
    public TextView timerText;
    public TextView statusText;
    public TextView hintText;
    public TextView scrollLabel;

    public FontManager fontProvider;

    /**
     * Set by setImmersive even when no view exists. applyTorchState combines it with the scroll
     * view's visibility to pick which button and which ring to animate.
     */
    public boolean settingsOpen = false;
    /**
     * Cleared together with unchecking torchSwitch in T and onChanged. While this flag and the
     * torch are both on, the scroll label shows a separate string.
     */
    public boolean autoOffEnabled = false;
    /**
     * Gates restoreBrightness. originalBrightness is written back into the window's
     * screenBrightness, and -1 is the platform value meaning no brightness override.
     */
    public boolean brightnessBoosted = false;
    public float originalBrightness = -1f;
    /**
     * Index into timerMinutes, chosen in Z from the saved preference. Index 0 is the no-auto-off
     * entry.
     */
    public int timerIndex = 0;
    public int flashState = 0;

    public AutoOffTimer autoOffTimer;
    /**
     * These two fields switch updateTimerText from the preset label to a live countdown.
     * startAutoOffTimer sets them, and cancelAutoOffTimer zeroes them.
     */
    public boolean timerActive = false;
    public long timerRemainingMillis = 0;

    /**
     * Both handlers post to the main looper. P clears every pending message on each, while T and
     * onChanged remove only autoOffRunnable from bgHandler.
     */
    public final Handler bgHandler =
            new Handler(Looper.getMainLooper());
    public final Handler fgHandler =
            new Handler(Looper.getMainLooper());

    public final BackgroundTask autoOffRunnable = new BackgroundTask(14, this);

    public static final long[] blinkPattern = {
            200, 200, 200, 200, 200, 200, 600, 200,
            600, 200, 600, 200, 200, 200, 200, 200,
            200, 1000
    };

    public ConstraintLayout torchCard;
    public FrameLayout torchButton;
    public View torchRing;
    public View torchDot;
    public ImageView torchIcon;

    public ThemeManager themeSettings;

    /**
     * Auto-off choices in minutes. 0 means no timer, because startAutoOffTimer returns for any
     * value at or below zero.
     */
    public static final int[] timerMinutes = {0, 1, 5, 15};

    public View divider1;
    public View divider2;

    public ScrollView settingsScroll;
    public Switch torchSwitch;
    public Switch brightnessSwitch;
    public FrameLayout torchButtonAlt;
    public View scrollRing;
    public View scrollDot;
    public ImageView scrollIcon;
    public ImageView switchIcon;
    public ImageView brightnessIcon;
    public ImageView timerIcon;
    public LinearLayout timerRow;
    /**
     * At most one pulse exists at a time: applyTorchState stops the previous one before creating
     * another, and stopPulseAnimation sets this field to null.
     */
    public ObjectAnimator pulseAnimator;

    // Inflates the fragment layout
    @Override
    public final View O(LayoutInflater i,
                        ViewGroup c) {
        // attachToRoot is false, so c only supplies layout params and the returned view is not
        // added to it here.
        return i.inflate(2131558511, c, false);
    }

    // Binds views, fonts, colors and listeners
    @Override
    public final void Z(View v,
                        Bundle s) {
        themeSettings = ThemeManager.getInstance(f0());
        fontProvider = FontManager.getInstance(f0());

        torchCard = v.findViewById(2131362137);
        torchButton = v.findViewById(2131363533);
        torchRing = v.findViewById(2131364189);
        torchDot = v.findViewById(2131364188);
        torchIcon = v.findViewById(2131362615);
        torchTitle = v.findViewById(2131363629);
        torchSubtitle = v.findViewById(2131363628);

        settingsScroll = v.findViewById(2131363426);
        torchButtonAlt = v.findViewById(2131363534);
        scrollRing = v.findViewById(2131364199);
        scrollDot = v.findViewById(2131364198);
        scrollIcon = v.findViewById(2131362637);
        scrollLabel = v.findViewById(2131363674);
        timerRow = v.findViewById(2131362845);
        timerIcon = v.findViewById(2131362699);
        torchSwitch = v.findViewById(2131363461);
        switchIcon = v.findViewById(2131362693);
        brightnessSwitch = v.findViewById(2131363458);
        brightnessIcon = v.findViewById(2131362703);

        timerText = v.findViewById(2131363579);

        // Divider lines
        divider1 = v.findViewById(2131362228);
        divider2 = v.findViewById(2131362227);

        statusText = v.findViewById(2131363691);
        hintText = v.findViewById(2131363796);

        // Restores the saved choice by matching minutes, not by index. A saved 5 gives timerIndex
        // 2, while a value missing from timerMinutes, such as 10, leaves timerIndex as it was (0
        // on a new instance).
        int savedTimer = f0().getSharedPreferences(
                "opus_prefs",
                Context.MODE_PRIVATE).getInt(
                "flashlight_auto_off", 0);
        for (int i = 0; i < timerMinutes.length; i++) {
            if (timerMinutes[i] == savedTimer) {
                timerIndex = i;
                break;
            }
        }

        if (torchTitle != null)
            torchTitle.setTypeface(fontProvider.getMediumFont());
        if (torchSubtitle != null)
            torchSubtitle.setTypeface(fontProvider.getMediumFont());
        if (scrollLabel != null)
            scrollLabel.setTypeface(fontProvider.getBoldFont());
        if (statusText != null)
            statusText.setTypeface(fontProvider.getMediumFont());
        if (hintText != null)
            hintText.setTypeface(fontProvider.getMediumFont());

        // These labels are looked up through getView() rather than v. They stay null, and are
        // skipped below, whenever getView() returns null at this point.
        TextView closeBtn =
                getView() != null ?
                        getView().findViewById(2131363952) : null;
        TextView backBtn =
                getView() != null ?
                        getView().findViewById(2131363928) : null;
        TextView settingsBtn =
                getView() != null ?
                        getView().findViewById(2131363578) : null;

        if (closeBtn != null)
            closeBtn.setTypeface(fontProvider.getBoldFont());
        if (backBtn != null)
            backBtn.setTypeface(fontProvider.getBoldFont());
        if (settingsBtn != null)
            settingsBtn.setTypeface(
                    fontProvider.getBoldFont());
        if (timerText != null)
            timerText.setTypeface(fontProvider.getMediumFont());

        // Colors are applied only after every view field is bound, because applyThemeColors
        // null-checks each field and would silently skip any that was still unset.
        applyThemeColors();

        // The card button and the scroll button share one listener instance in mode 0, so both
        // layouts react the same way when tapped. timerText gets its own listener in mode 1.
        FlashlightClickListener
                toggleListener = new FlashlightClickListener(this, 0);

        if (torchButton != null)
            torchButton.setOnClickListener(toggleListener);
        if (torchButtonAlt != null)
            torchButtonAlt.setOnClickListener(
                    toggleListener);

        // torchSwitch uses mode 0 and brightnessSwitch uses mode 1. The setChecked(false) calls
        // elsewhere in this class also fire these listeners when the state actually changes.
        if (torchSwitch != null) {
            torchSwitch.setOnCheckedChangeListener(
                    new CheckedChangeListener(this, 0));
        }

        if (brightnessSwitch != null) {
            brightnessSwitch.setOnCheckedChangeListener(
                    new CheckedChangeListener(this, 1));
        }

        if (timerText != null) {
            timerText.setOnClickListener(
                    new FlashlightClickListener(this, 1));
        }

        RingerStateMonitor fm =
                RingerStateMonitor.getInstance(
                        f0());
        // Without a camera id, the torch UI is hidden and only the hint shows. setImmersive
        // returns early and V skips applyTorchState on this same check.
        if (fm.cameraId != null) {
            hintText.setVisibility(View.GONE);
            applyTorchState(fm.enabled);
            updateTimerText();
        } else {
            hintText.setVisibility(View.VISIBLE);
            torchCard.setVisibility(View.GONE);
            settingsScroll.setVisibility(View.GONE);
        }
    }

    // Registers listeners and refreshes the state
    @Override
    public final void V() {
        a0 = true;
        themeSettings.addListener(this);

        RingerStateMonitor fm =
                RingerStateMonitor.getInstance(
                        f0());
        // The listener list is used as a raw ArrayList. The contains check keeps the fragment
        // listed only once, even if this runs again without T in between.
        ArrayList callbacks = (ArrayList) fm.listeners;
        if (!callbacks.contains(this)) {
            callbacks.add(this);
        }

        // The torch is redrawn from the monitor's stored state, because the fragment was not in
        // the listener list between T and this call.
        if (fm.cameraId != null) {
            applyTorchState(fm.enabled);
        }
        // The timer label is refreshed even when there is no camera.
        updateTimerText();
    }

    // Unregisters listeners and resets transient state
    @Override
    public final void T() {
        a0 = true;
        themeSettings.removeListener(this);
        ((ArrayList) RingerStateMonitor.getInstance(f0())
                .listeners).remove(this);
        // Leaving drops any pending autoOffRunnable and unchecks the auto-off switch, so both
        // start off when the fragment returns.
        bgHandler.removeCallbacks(autoOffRunnable);

        if (autoOffEnabled) {
            autoOffEnabled = false;
            if (torchSwitch != null)
                torchSwitch.setChecked(false);
        }

        // Brightness goes back to the saved window value. The pulse then stops, which resets ring
        // alpha to 1, and the countdown is zeroed.
        restoreBrightness();
        stopPulseAnimation();
        cancelAutoOffTimer();
    }

    // Releases view references
    @Override
    public final void P() {
        a0 = true;
        stopPulseAnimation();
        cancelAutoOffTimer();
        // A null token removes every pending callback and message on both handlers, not just
        // autoOffRunnable.
        bgHandler.removeCallbacksAndMessages(null);
        fgHandler.removeCallbacksAndMessages(null);
        // With torchCard and settingsScroll null, both the card branch and the scroll branch of
        // applyTorchState are skipped from here on.
        torchCard = null;
        settingsScroll = null;
        timerRow = null;
        pulseAnimator = null;
        autoOffTimer = null;
    }

    public final void applyThemeColors() {
        if (getView() == null) return;

        int bg = themeSettings.getBackgroundColor();
        int bgR = Color.red(bg);
        int bgG = Color.green(bg);
        int bgB = Color.blue(bg);

        // The foreground marks below use the theme background color at reduced alpha, the reverse
        // of the surface painted with the text color.
        int body = themeSettings.getBodyTextColor();
        int dim = themeSettings.getDimTextColor();
        // The page's own surface: home paints the hub in the colour this page draws with.
        getView().setBackgroundColor(themeSettings.getTextColor());

        float density = C()
                .getDisplayMetrics().density;

        // Subtitle uses theme text
        if (torchSubtitle != null)
            torchSubtitle.setTextColor(dim);

        // Status text
        if (statusText != null)
            statusText.setTextColor(dim);

        // Hint text
        if (hintText != null)
            hintText.setTextColor(dim);

        // Icons: semi-transparent background color
        int iconColor = Color.argb(
                153, bgR, bgG, bgB);
        // Alpha 153 of 255 gives the icons about 60% opacity.
        if (timerIcon != null)
            timerIcon.setColorFilter(iconColor);
        if (switchIcon != null)
            switchIcon.setColorFilter(iconColor);
        if (brightnessIcon != null)
            brightnessIcon.setColorFilter(iconColor);

        // Section labels
        TextView cameraBtn = getView().findViewById(2131363952);
        TextView widgetSwitchLabel = getView().findViewById(2131363928);
        TextView settingsBtn = getView().findViewById(2131363578);
        if (cameraBtn != null) cameraBtn.setTextColor(body);
        if (widgetSwitchLabel != null) widgetSwitchLabel.setTextColor(body);
        if (settingsBtn != null) settingsBtn.setTextColor(body);

        // Divider lines
        int divColor = Color.argb(
                15, bgR, bgG, bgB);
        // Alpha 15 of 255, about 6%, keeps the dividers faint against the surface.
        if (divider1 != null)
            divider1.setBackgroundColor(divColor);
        if (divider2 != null)
            divider2.setBackgroundColor(divColor);

        // Timer row background
        if (timerRow != null) {
            // Corner radius and stroke scale with density. At density 2.0 the corners are 24px,
            // and the 1dp stroke is cast to int, so density 1.5 gives a 1px stroke at alpha 26.
            GradientDrawable timerBg =
                    T_2.k(0);
            timerBg.setCornerRadius(
                    12 * density);
            timerBg.setColor(
                    themeSettings
                            .getSubtextColor());
            timerBg.setStroke(
                    (int) (1 * density),
                    Color.argb(26, bgR, bgG, bgB));
            timerRow.setBackground(timerBg);
        }

        // Each switch takes the raw background color as its checked thumb color.
        tintSwitch(torchSwitch, bg);
        tintSwitch(brightnessSwitch, bg);
    }

    /**
     * Builds two-state tint lists from the background color and ignores a null switch. The checked
     * spec comes first and the empty spec matches every state, so ColorStateList treats the empty
     * one as the unchecked fallback. Checked thumbs are full color and unchecked thumbs use alpha
     * 128. Tracks use alpha 100 when checked and 40 otherwise.
     */
    public static void tintSwitch(Switch sw, int bg) {
        if (sw == null) return;
        int r = Color.red(bg);
        int g = Color.green(bg);
        int b = Color.blue(bg);
        int[][] states = {
                {android.R.attr.state_checked},
                {}
        };
        ColorStateList thumb = new ColorStateList(
                states,
                new int[]{bg,
                        Color.argb(128, r, g, b)});
        ColorStateList track = new ColorStateList(
                states,
                new int[]{
                        Color.argb(100, r, g, b),
                        Color.argb(40, r, g, b)});
        sw.setThumbTintList(thumb);
        sw.setTrackTintList(track);
    }

    public final void updateTimerText() {
        if (timerText == null) return;

        int bg = themeSettings.getBackgroundColor();
        int dim = themeSettings.getDimTextColor();

        // Countdown example: timerRemainingMillis 95,500 gives 95 s, so min is 1 and sec is 35,
        // shown as 1:35. %02d pads 5 seconds to 05. An active timer with 0 ms left falls through
        // to the preset label.
        if (timerActive && timerRemainingMillis > 0) {
            long totalSec = timerRemainingMillis / 1000;
            long min = totalSec / 60;
            long sec = totalSec % 60;
            timerText.setText(String.format(
                    java.util.Locale.getDefault(),
                    "%d:%02d", min, sec));
            timerText.setTextColor(bg);
        } else {
            // For the preset label, 0 minutes uses the dim color. 1 minute has its own string, and
            // 5 or 15 is formatted into a string along with the count. Every non-zero choice uses
            // the background color.
            int mins = timerMinutes[timerIndex];
            if (mins == 0) {
                timerText.setText(D(2131952015));
                timerText.setTextColor(dim);
            } else {
                if (mins == 1) {
                    timerText.setText(
                            D(2131952017));
                } else {
                    timerText.setText(E(
                            2131952016,
                            mins));
                }
                timerText.setTextColor(bg);
            }
        }
    }

    @Override
    public final void onChanged(boolean isOn) {
        if (getView() == null) return;
        applyTorchState(isOn);
        // Turning on starts a fresh countdown for the current choice. Turning off zeroes the
        // countdown and redraws the label. If auto-off was enabled, it also clears the flag, the
        // pending task and the switch.
        if (isOn) {
            startAutoOffTimer();
        } else {
            cancelAutoOffTimer();
            updateTimerText();
            if (autoOffEnabled) {
                autoOffEnabled = false;
                bgHandler.removeCallbacks(
                        autoOffRunnable);
                if (torchSwitch != null)
                    torchSwitch.setChecked(false);
            }
        }
    }

    @Override
    public final void onThemeSelected(
            ThemeEvent event) {
        // The singleton is fetched again before recoloring. Torch visuals and the timer label also
        // use the background color, so they are redrawn here in whichever state the monitor
        // reports.
        themeSettings = ThemeManager.getInstance(
                f0());
        applyThemeColors();
        applyTorchState(RingerStateMonitor.getInstance(
                f0()).enabled);
        updateTimerText();
    }

    public final void setImmersive(boolean open) {
        // settingsOpen is stored before the view and camera checks, so later draws use it even if
        // this call returns early.
        settingsOpen = open;
        if (getView() == null) return;
        RingerStateMonitor fm =
                RingerStateMonitor.getInstance(
                        f0());
        if (fm.cameraId == null) return;

        // Visibility is swapped before applyTorchState because that method styles only the layout
        // that is VISIBLE. The hidden layout keeps its old look until it is shown again.
        if (open) {
            torchCard.setVisibility(View.GONE);
            settingsScroll.setVisibility(
                    View.VISIBLE);
        } else {
            settingsScroll.setVisibility(
                    View.GONE);
            torchCard.setVisibility(View.VISIBLE);
        }
        applyTorchState(fm.enabled);
    }

    public final void applyTorchState(boolean on) {
        if (getView() == null) return;

        float density = C()
                .getDisplayMetrics().density;
        // Colors come from the background color. With a white background, an on ring is white at
        // alpha 229 (about 90%) and an off ring is white at alpha 64 (25%). The 2dp stroke is 6px
        // at density 3.
        int bg = themeSettings
                .getBackgroundColor();
        int r = Color.red(bg);
        int g = Color.green(bg);
        int b = Color.blue(bg);

        // === Main torch card ===
        if (torchCard != null
                && torchCard.getVisibility()
                == View.VISIBLE) {

            // Ring
            GradientDrawable ring =
                    T_2.l(1,
                            0);
            if (on) {
                ring.setStroke(
                        (int) (2 * density),
                        Color.argb(229, r, g, b));
            } else {
                ring.setStroke(
                        (int) (2 * density),
                        Color.argb(64, r, g, b));
            }
            torchRing.setBackground(ring);

            // Inner dot glow
            if (on) {
                // The glow dot is rebuilt each time the torch turns on. When off, it is only made
                // INVISIBLE, so it keeps its layout space.
                GradientDrawable dot =
                        T_2.k(1);
                dot.setColor(Color.argb(
                        31, r, g, b));
                torchDot.setBackground(dot);
                torchDot.setVisibility(
                        View.VISIBLE);
            } else {
                torchDot.setVisibility(
                        View.INVISIBLE);
            }

            // Icon color
            torchIcon.setColorFilter(on
                    ? Color.argb(255, r, g, b)
                    : Color.argb(102, r, g, b));

            // Title text
            torchTitle.setText(D(
                    on ? 2131952021
                            : 2131952020));
            if (on) {
                torchTitle.setTextColor(bg);
                torchTitle.setTypeface(
                        fontProvider
                                .getBoldFont());
            } else {
                torchTitle.setTextColor(
                        themeSettings
                                .getDimTextColor());
                torchTitle.setTypeface(
                        fontProvider
                                .getMediumFont());
            }

            // Subtitle
            torchSubtitle.setVisibility(
                    on ? View.GONE
                            : View.VISIBLE);
        }

        // === Settings scroll view ===
        if (settingsScroll != null
                && settingsScroll.getVisibility()
                == View.VISIBLE) {

            // Scroll ring
            GradientDrawable ring =
                    T_2.l(1,
                            0);
            if (on) {
                ring.setStroke(
                        (int) (2 * density),
                        Color.argb(229, r, g, b));
            } else {
                ring.setStroke(
                        (int) (2 * density),
                        Color.argb(64, r, g, b));
            }
            scrollRing.setBackground(ring);

            // Scroll dot
            if (on) {
                GradientDrawable dot =
                        T_2.k(1);
                dot.setColor(Color.argb(
                        31, r, g, b));
                scrollDot.setBackground(dot);
                scrollDot.setVisibility(
                        View.VISIBLE);
            } else {
                scrollDot.setVisibility(
                        View.INVISIBLE);
            }

            // Scroll icon
            scrollIcon.setColorFilter(on
                    ? Color.argb(255, r, g, b)
                    : Color.argb(102, r, g, b));

            // Scroll label
            if (autoOffEnabled
                    && on) {
                scrollLabel.setText(D(
                        2131952014));
                scrollLabel.setTextColor(bg);
            } else {
                scrollLabel.setText(D(
                        on ? 2131952019
                                : 2131952018));
                scrollLabel.setTextColor(
                        on ? bg
                                : themeSettings
                                .getDimTextColor());
            }
        }

        // Press animation
        if (!SharedState.getInstance(
                f0()).active) {
            // Determine which button to animate
            View buttonToAnimate = (settingsOpen
                    && settingsScroll != null
                    && settingsScroll.getVisibility()
                    == View.VISIBLE)
                    ? torchButtonAlt : torchButton;

            // The press-scale animation runs on every redraw while SharedState is not active,
            // including redraws from V, theme changes and setImmersive, not only taps. It shrinks
            // the button to 90% over 100 ms and hands the view to DeferredAction at the end.
            if (buttonToAnimate != null) {
                buttonToAnimate.animate()
                        .scaleX(0.9f).scaleY(0.9f)
                        .setDuration(100)
                        .withEndAction(
                                new DeferredAction(7,
                                        buttonToAnimate))
                        .start();
            }
        }

        // Pulse animation
        if (!on) {
            // When off, the pulse stops and the method returns, and stopPulseAnimation puts both
            // rings back at full alpha.
            stopPulseAnimation();
            return;
        }

        // Any running pulse is cancelled before a new one starts, so repeated redraws never stack
        // animators.
        stopPulseAnimation();
        if (!SharedState.getInstance(
                f0()).active) {
            // Determine which ring to animate
            View ringToAnimate = (settingsOpen
                    && settingsScroll != null
                    && settingsScroll.getVisibility()
                    == View.VISIBLE)
                    ? scrollRing : torchRing;

            if (ringToAnimate != null) {
                // The ring fades between 60% and full alpha, 1.5 s per leg, reversing indefinitely
                // until stopPulseAnimation cancels it.
                pulseAnimator = ObjectAnimator.ofFloat(
                        ringToAnimate, "alpha", 0.6f, 1.0f);
                pulseAnimator.setDuration(1500);
                pulseAnimator.setRepeatMode(
                        ValueAnimator.REVERSE);
                pulseAnimator.setRepeatCount(
                        ValueAnimator.INFINITE);
                pulseAnimator.setInterpolator(
                        new AccelerateDecelerateInterpolator());
                pulseAnimator.start();
            }
        }
    }

    public final void stopPulseAnimation() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        // Alpha is reset on both rings because cancel leaves a ring at whatever alpha the pulse
        // had reached.
        if (torchRing != null)
            torchRing.setAlpha(1.0f);
        if (scrollRing != null)
            scrollRing.setAlpha(1.0f);
    }

    public final void startAutoOffTimer() {
        int mins = timerMinutes[timerIndex];
        // Choice 0 starts nothing. Otherwise any earlier timer is cancelled first so only one
        // runs. 15 minutes gives 15 × 60 × 1000L = 900,000 ms, and the L keeps the final product
        // in long.
        if (mins <= 0) return;

        cancelAutoOffTimer();
        timerRemainingMillis = mins * 60 * 1000L;
        timerActive = true;

        autoOffTimer = new AutoOffTimer(this,
                timerRemainingMillis);
        autoOffTimer.start();
    }

    /**
     * With no timer running, this only zeroes the two fields.
     */
    public final void cancelAutoOffTimer() {
        timerActive = false;
        timerRemainingMillis = 0;
        if (autoOffTimer != null) {
            autoOffTimer.cancel();
            autoOffTimer = null;
        }
    }

    public final void restoreBrightness() {
        // Does nothing unless a boost is recorded. brightnessBoosted is cleared before the switch
        // is unchecked, so if the switch listener calls back here, that second call returns at
        // once.
        if (!brightnessBoosted || x() == null)
            return;
        WindowManager.LayoutParams lp =
                x().getWindow()
                        .getAttributes();
        lp.screenBrightness =
                originalBrightness;
        x().getWindow().setAttributes(lp);
        if (settingsScroll != null)
            settingsScroll.setBackgroundColor(
                    Color.TRANSPARENT);
        brightnessBoosted = false;
        if (brightnessSwitch != null)
            brightnessSwitch.setChecked(false);
    }
}
