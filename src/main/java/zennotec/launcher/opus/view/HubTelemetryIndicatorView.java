/*
 * Shows a percentage, a small PercentRingView and a label in one centred row, all built in code.
 * bindTelemetry pushes a ChangeTarget's label, percent and state into these children and picks the
 * percent text colour by state. It also starts or stops two looping animators, one on the ring for
 * state 2 and one on this view for state 4, and starts neither while SharedState is active.
 * applyTheme swaps colours, caps and letter spacing for classic themes, and detaching cancels both
 * animators and restores full alpha.
 */
package zennotec.launcher.opus.view;

import app.theme.ThemeManager;
import app.theme.FontManager;

import K.a_2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.wallpaper.ui.EmptyTask;
import app.wallpaper.ui.SharedState;

import app.anim2.PercentRingView;

import animated.TargetAnimatorUpdateListener;

import app.agenda.ChangeTarget;

import app.util.PathUtils;

import app.format.AppStateReader;

public final class HubTelemetryIndicatorView extends LinearLayout {

    public static final int UNSET_STATE = 0;
    public final TextView labelText;
    public final TextView percentText;
    public final PercentRingView percentBar;
    /**
     * Colour given to the ring: the hint text colour in classic themes, otherwise accentColor.
     */
    public int activeColor;
    public int accentColor;
    public int secondaryColor;
    public boolean hasValue = false;
    /**
     * While this holds Integer.MAX_VALUE, the 26dp space check in updateLabelVisibility passes.
     */
    public int textWidth = Integer.MAX_VALUE;
    public ValueAnimator pulseAnimator;
    /**
     * Registered with SharedState only while the view is attached.
     */
    public final EmptyTask settingsListener = new EmptyTask();

    public HubTelemetryIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        accentColor = 0xFF00B4D8;
        secondaryColor = 0xFF00B4D8;
        activeColor = 0xFF00B4D8;

        setOrientation(HORIZONTAL);
        setBackground(null);
        setGravity(Gravity.CENTER);

        float density = context.getResources().getDisplayMetrics().density;

        percentText = new TextView(context);
        percentText.setId(View.generateViewId());
        percentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        percentText.setLetterSpacing(0.06f);
        percentText.setTextColor(a_2.g(accentColor, 216));
        LayoutParams percentParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        percentParams.gravity = Gravity.CENTER_VERTICAL;
        percentParams.setMarginEnd((int) (3 * density));
        addView(percentText, percentParams);

        // The ring is fixed at 14 by 8dp.
        percentBar = new PercentRingView(context);
        LayoutParams barParams = new LayoutParams(
                (int) (14 * density), (int) (8 * density));
        barParams.gravity = Gravity.CENTER_VERTICAL;
        addView(percentBar, barParams);

        // A gap 6dp wide and 1px tall between the ring and the label.
        int spacerWidth = (int) (6 * density);
        View spacer = new View(context);
        addView(spacer, new LayoutParams(spacerWidth, 1));

        labelText = new TextView(context);
        labelText.setId(View.generateViewId());
        labelText.setSingleLine(true);
        labelText.setEllipsize(TextUtils.TruncateAt.END);
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        labelText.setLetterSpacing(0.12f);
        labelText.setAllCaps(true);
        labelText.setTextColor(a_2.g(accentColor, 216));
        labelText.setGravity(Gravity.CENTER_VERTICAL);
        addView(labelText, new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        applyTypeface(context);
    }

    public final void updateLabelVisibility() {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the label needs at least 52px. It is hidden when there is no value or not
        // enough space.
        boolean hasSpace = textWidth >= 26 * density;
        labelText.setVisibility(hasValue && hasSpace ? View.VISIBLE : View.GONE);
    }

    public final void applyTheme(ThemeManager theme) {
        if (theme == null) {
            return;
        }
        accentColor = theme.getBackgroundColor();
        secondaryColor = theme.getTextColor();
        boolean classic = theme.isClassic();
        // Classic themes use the hint colour for the ring and label, with plain letter spacing and
        // no caps; other themes use the theme background colour as accent.
        activeColor = classic ? theme.getHintTextColor() : accentColor;
        int labelColor = classic ? theme.getHintTextColor() : a_2.g(accentColor, 216);
        labelText.setTextColor(labelColor);
        if (percentBar != null) {
            percentBar.setAccentColor(activeColor);
        }
        labelText.setAllCaps(!classic);
        float letterSpacing = classic ? 0.0f : 0.12f;
        labelText.setLetterSpacing(letterSpacing);
        float pctSpacing = classic ? 0.0f : 0.06f;
        percentText.setLetterSpacing(pctSpacing);
        applyTypeface(getContext());
    }

    public final void applyTypeface(Context context) {
        // A failure while loading the font is ignored, leaving the current typeface in place.
        try {
            FontManager tm = FontManager.getInstance(context);
            if (labelText != null) labelText.setTypeface(tm.getSystemRegularFont());
            if (percentText != null) percentText.setTypeface(tm.getSystemRegularFont());
        } catch (Exception ignored) {}
    }

    public final void bindTelemetry(ChangeTarget t) {
        if (t == null) return;
        String text = t.label;
        // An empty label or a lone em dash counts as no value: the old text is kept but hidden by
        // updateLabelVisibility.
        hasValue = !text.isEmpty() && !"\u2014".equals(text);
        if (hasValue) {
            labelText.setText(text);
        }
        updateLabelVisibility();

        int percent = t.percent;
        int variant = t.state;

        percentBar.setPercent(percent);
        percentBar.variant = variant;
        // accentColor is assigned directly, so updateColors and invalidate are both needed for
        // the change to show.
        percentBar.accentColor = activeColor;
        percentBar.updateColors();
        percentBar.invalidate();

        // Any negative percent is shown as a dash followed by %, while 42 shows as 42%.
        String pctStr = percent >= 0 ? percent + "%" : "\u2014%";
        percentText.setText(pctStr);

        ThemeManager tm = ThemeManager.getInstance(getContext());
        boolean classic = tm.isClassic();
        // The colour is chosen from PathUtils.ordinal(variant), while the animations below test
        // variant itself. For ordinal results 2 and 4, a fixed colour is passed through
        // AppStateReader.readable with the theme background.
        switch (PathUtils.ordinal(variant)) {
            case 1:
                percentText.setTextColor(classic ? activeColor : secondaryColor);
                break;
            case 2:
                percentText.setTextColor(AppStateReader.readable(0xFFFAC775, tm.getBackgroundColor(), tm.getBackgroundColor()));
                break;
            case 3:
                percentText.setTextColor(a_2.g(0xFFE05050, 242));
                break;
            case 4:
                percentText.setTextColor(AppStateReader.readable(0xFF4ADE80, tm.getBackgroundColor(), tm.getBackgroundColor()));
                break;
            default:
                // The default case uses activeColor in classic themes and secondaryColor
                // otherwise, both passed through a_2.g with 216.
                percentText.setTextColor(a_2.g(classic ? activeColor : secondaryColor, 216));
                break;
        }

        // State 2 pulses the bar, unless animations are suppressed
        if (variant == 2) {
            // Each bind in state 2 cancels the ring's animator and builds a new one, so repeated
            // binds restart the cycle instead of stacking animators; alphaScale is reset to 1
            // first.
            if (percentBar.flashAnimator != null) {
                percentBar.flashAnimator.cancel();
                percentBar.flashAnimator = null;
            }
            percentBar.alphaScale = 1.0f;
            if (!SharedState.getInstance(percentBar.getContext()).active) {
                // Runs from 1.0 to 0.7 over 2.5 seconds, reversing without end, with updates sent
                // to TargetAnimatorUpdateListener together with the ring.
                percentBar.flashAnimator = ValueAnimator.ofFloat(1.0f, 0.7f);
                percentBar.flashAnimator.setDuration(2500);
                percentBar.flashAnimator.setRepeatMode(ValueAnimator.REVERSE);
                percentBar.flashAnimator.setRepeatCount(ValueAnimator.INFINITE);
                percentBar.flashAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                percentBar.flashAnimator.addUpdateListener(new TargetAnimatorUpdateListener(26, percentBar));
                percentBar.flashAnimator.start();
            }
        } else {
            if (percentBar.flashAnimator != null) {
                percentBar.flashAnimator.cancel();
                percentBar.flashAnimator = null;
            }
            percentBar.alphaScale = 1.0f;
        }

        // State 4 pulses the whole indicator, unless animations are suppressed
        if (variant == 4) {
            // Unlike the ring animator, this one is created only when none is running, so repeated
            // state 4 binds leave the current cycle alone.
            if (pulseAnimator == null || !pulseAnimator.isRunning()) {
                if (!SharedState.getInstance(getContext()).active) {
                    pulseAnimator = ValueAnimator.ofFloat(1.0f, 0.6f);
                    pulseAnimator.setDuration(1800);
                    pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    pulseAnimator.addUpdateListener(new TargetAnimatorUpdateListener(24, this));
                    pulseAnimator.start();
                }
            }
        } else {
            // Leaving state 4 stops the animator and puts the ring and percent text back at full
            // alpha.
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
                pulseAnimator = null;
            }
            if (percentBar != null) {
                percentBar.setAlpha(1.0f);
            }
            if (percentText != null) {
                percentText.setAlpha(1.0f);
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removeListener in onDetachedFromWindow, so the listener is held only while
        // the view is attached.
        SharedState.getInstance(getContext()).addListener(settingsListener);
    }

    @Override
    public final void onDetachedFromWindow() {
        SharedState.getInstance(getContext()).removeListener(settingsListener);
        // Cancelling here keeps the endless animators from running after the view leaves the
        // window, and resetting alpha means a reattached view starts fully opaque.
        if (percentBar != null) {
            if (percentBar.flashAnimator != null) {
                percentBar.flashAnimator.cancel();
                percentBar.flashAnimator = null;
            }
            percentBar.alphaScale = 1.0f;
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (percentBar != null) percentBar.setAlpha(1.0f);
        if (percentText != null) percentText.setAlpha(1.0f);
        super.onDetachedFromWindow();
    }
}
