/*
 * A touch-consuming charging screen that shows battery level, charge state, voltage, current,
 * power, temperature and time to full, coloured from ThemeManager. Telemetry enters through
 * bindTelemetry, either once from a snapshot stored by setSimulatedTelemetry before attach, or
 * from OverlayManager, which this view joins as a listener while attached. Attaching either shows
 * everything at once when the SharedState flag is set, or runs a staged entry of a scan line and
 * steps posted between 280 and 720 ms. dismiss plays the exit animations and needs
 * setDismissCallback to have been called first. All timed work goes through one main-looper
 * Handler, so detach and dismiss can cancel it.
 */
package app.charging.hud;

import app.calculator.KeyTouchListener;
import app.calendar.GenericTask;
import app.dispatch.DispatchReceiver;
import app.theme.FontManager;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.wallpaper.ui.SharedState;

import animated.DispatchUpdateListener;
import animated.ViewAnimatorListener;

import K.a_2;
import K.c_2;

import T.C_2;
import T.E_2;
import T.N_2;
import T.j0_2;
import T.m0_2;

import androidx.datastore.preferences.protobuf.T_2;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import zennotec.launcher.opus.hud.charging.OpusBatteryArcView;
import zennotec.launcher.opus.hud.charging.OpusHudBracketsView;
import zennotec.launcher.opus.hud.charging.OpusMicroBarView;
import zennotec.launcher.opus.hud.charging.OpusPulseRingsView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * Listens for charging updates through OverlayManager's listener list and for theme changes
 * through ThemeManager, adding itself on attach and removing itself on detach.
 */
public final class ChargingHudView
extends FrameLayout implements ChargingStateListener, ThemeSelectionListener {
    /**
     * dismiss returns at once while this is null, so it must be set before any dismissal can take
     * effect; when the SharedState flag is set, dismiss runs it directly.
     */
    public Runnable dismissCallback;
    /**
     * Read only in onAttachedToWindow, and only when hasSimulatedTelemetry is true and this is
     * non-null.
     */
    public TelemetrySnapshot simulatedTelemetry;
    /**
     * Cancelled and cleared by both onDetachedFromWindow and dismiss.
     */
    public ValueAnimator activeAnimator;
    public final SimpleDateFormat clockFormat;
    /**
     * Starts at 0, becomes 1 when onAttachedToWindow takes the SharedState path, and 3 once
     * dismiss begins; bindTelemetry redraws the percent text only when this is nonzero.
     */
    public int phase;
    /**
     * 0 for a normal level, 1 below 20 percent, 2 at 100 percent or more; it selects colours in
     * levelColor and drawPercent and is updated at the end of bindTelemetry's level-change branch.
     */
    public int powerLevel;
    /**
     * Stays -1 until the first bindTelemetry; applyLevelColor clamps it with Math.max so 0 is
     * drawn instead.
     */
    public int batteryPercent;
    public boolean dismissing;
    /**
     * Makes the full-charge effects in bindTelemetry play once per stay at level 2; cleared
     * whenever the level moves to 0 or 1.
     */
    public boolean chargedAlertShown;
    public boolean hasSimulatedTelemetry;
    /**
     * Lets bindTelemetry pass different arguments to the arc's animateLevel on the very first
     * snapshot.
     */
    public boolean firstUpdateDone;
    /**
     * Bound to the main looper, so every delayed step runs on the UI thread, and one handler lets
     * detach and dismiss remove pending work.
     */
    public final Handler handler;
    /**
     * Kept as a field, unlike the one-off steps, so that removeCallbacks can find the exact
     * instance that scheduleAutoDismiss posted.
     */
    public final AnimationStep ambientRunnable;
    public final AnimationStep autoDismissRunnable;
    public final DispatchReceiver timeTickReceiver;
    public final TextView clockText;
    public final TextView statusText;
    public final View backgroundView;
    public final View cardView;
    public final OpusBatteryArcView batteryArc;
    public final TextView percentText;
    public final TextView stateText;
    public final TextView voltageText;
    public final TextView currentText;
    public final TextView wattsText;
    public final TextView tempText;
    public final OpusMicroBarView voltageBar;
    public final OpusMicroBarView currentBar;
    public final OpusMicroBarView powerBar;
    public final OpusMicroBarView tempBar;
    public final TextView nameText;
    public final TextView timeRemainingText;
    public final TextView hintText;
    public final TextView subtitleText;
    public final TextView rowLabelText;
    public final OpusHudBracketsView bracketsView;
    public final OpusPulseRingsView pulseRings;
    public final View rowOne;
    public final View rowTwo;
    public final View rowThree;
    public final View rowFour;
    public final View dividerOne;
    public final View dividerTwo;
    public final View dividerThree;
    public final View dividerFour;
    public final View dividerFive;
    public final View telemetryPanelTop;
    public final View telemetryPanel;
    public final View timePanelTop;
    public final View timePanel;
    public final View footerView;
    public final boolean showTelemetry;
    public final boolean showTimeToFull;
    /**
     * Read from preferences in the constructor; a value of zero or less stops scheduleAutoDismiss
     * from posting the matching runnable.
     */
    public final long autoDismissMs;
    public final long ambientDelayMs;
    public final long createdAtMs;

    /**
     * Inflation must come before the findViewById calls; every view is then used behind a null
     * check, so a layout lacking one of these IDs does not crash.
     */
    public ChargingHudView(Activity activity) {
        super(activity);
        this.clockFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        this.phase = 0;
        this.powerLevel = 0;
        this.batteryPercent = -1;
        this.dismissing = false;
        this.chargedAlertShown = false;
        this.hasSimulatedTelemetry = false;
        this.firstUpdateDone = false;
        this.handler = new Handler(Looper.getMainLooper());
        this.ambientRunnable = new AnimationStep(this, 9);
        this.autoDismissRunnable = new AnimationStep(this, 10);
        this.timeTickReceiver = new DispatchReceiver(28, this);
        LayoutInflater.from(activity).inflate(2131558649, this, true);
        this.clockText = (TextView) this.findViewById(2131364162);
        this.statusText = (TextView) this.findViewById(2131364165);
        this.backgroundView = this.findViewById(2131363396);
        this.cardView = this.findViewById(2131363397);
        this.batteryArc = (OpusBatteryArcView) this.findViewById(2131361913);
        this.percentText = (TextView) this.findViewById(2131364160);
        this.stateText = (TextView) this.findViewById(2131364161);
        this.voltageText = (TextView) this.findViewById(2131364277);
        this.currentText = (TextView) this.findViewById(2131364274);
        this.wattsText = (TextView) this.findViewById(2131364275);
        this.tempText = (TextView) this.findViewById(2131364276);
        this.voltageBar = (OpusMicroBarView) this.findViewById(2131361908);
        this.currentBar = (OpusMicroBarView) this.findViewById(2131361905);
        this.powerBar = (OpusMicroBarView) this.findViewById(2131361906);
        this.tempBar = (OpusMicroBarView) this.findViewById(2131361907);
        this.nameText = (TextView) this.findViewById(2131364164);
        this.timeRemainingText = (TextView) this.findViewById(2131364167);
        this.hintText = (TextView) this.findViewById(2131364163);
        this.subtitleText = (TextView) this.findViewById(2131364166);
        this.rowLabelText = (TextView) this.findViewById(2131362812);
        this.bracketsView = (OpusHudBracketsView) this.findViewById(2131362554);
        this.pulseRings = (OpusPulseRingsView) this.findViewById(2131363173);
        this.rowOne = this.findViewById(2131362106);
        this.rowTwo = this.findViewById(2131362102);
        this.rowThree = this.findViewById(2131362103);
        this.rowFour = this.findViewById(2131362105);
        this.dividerOne = this.findViewById(2131362238);
        this.dividerTwo = this.findViewById(2131362234);
        this.dividerThree = this.findViewById(2131362236);
        this.dividerFour = this.findViewById(2131362237);
        this.dividerFive = this.findViewById(2131362235);
        this.telemetryPanelTop = this.findViewById(2131363327);
        this.telemetryPanel = this.findViewById(2131363495);
        this.timePanelTop = this.findViewById(2131363326);
        this.timePanel = this.findViewById(2131363525);
        this.footerView = this.findViewById(2131362521);
        // All four settings come from the same preference file; defaults are telemetry and
        // time-to-full shown, auto dismiss after 30000 ms and the ambient step after 20000 ms.
        this.showTelemetry = activity.getSharedPreferences("opus_prefs", 0).getBoolean("opus.pref.charging_hud_show_telemetry", true);
        this.showTimeToFull = activity.getSharedPreferences("opus_prefs", 0).getBoolean("opus.pref.charging_hud_show_ttf", true);
        this.autoDismissMs = activity.getSharedPreferences("opus_prefs", 0).getLong("opus.pref.charging_hud_auto_dismiss_ms", 30000L);
        this.ambientDelayMs = activity.getSharedPreferences("opus_prefs", 0).getLong("opus.pref.charging_hud_ambient_delay_ms", 20000L);
        FontManager fontManager = FontManager.getInstance(this.getContext());
        ChargingHudView.applyTypeface(this.clockText, fontManager.getSystemRegularFont());
        ChargingHudView.applyTypeface(this.percentText, fontManager.getSystemRegularFont());
        ChargingHudView.applyTypeface(this.stateText, fontManager.getSystemRegularFont());
        ChargingHudView.applyTypeface(this.timeRemainingText, fontManager.getSystemRegularFont());
        ChargingHudView.applyTypeface(this.statusText, fontManager.getBoldFont());
        ChargingHudView.applyTypeface(this.subtitleText, fontManager.getBoldFont());
        ChargingHudView.applyTypeface(this.rowLabelText, fontManager.getBoldFont());
        ChargingHudView.applyTypeface(this.nameText, fontManager.getBoldFont());
        ChargingHudView.applyTypeface(this.hintText, fontManager.getBoldFont());
        // The same four IDs are tinted again in applyTheme, so the two lists must be kept in step.
        int[] rowTitleIds = {2131362815, 2131362811, 2131362813, 2131362814};
        for (int i = 0; i < 4; i++) {
            ChargingHudView.applyTypeface((TextView) this.findViewById(rowTitleIds[i]), fontManager.getBoldFont());
        }
        TextView[] valueTexts = {this.voltageText, this.currentText, this.wattsText, this.tempText};
        for (int i = 0; i < 4; i++) {
            ChargingHudView.applyTypeface(valueTexts[i], fontManager.getSystemRegularFont());
        }
        // Runs after the typefaces are set and before visibility and insets, because applyTheme
        // needs the looked-up views and also draws the percent text for the starting level.
        this.applyTheme();
        this.updateForeground();
        // 0 is View.VISIBLE and 8 is View.GONE, so a disabled panel and its top part take no
        // layout space at all.
        int telemetryVisibility = this.showTelemetry ? 0 : 8;
        if (this.telemetryPanelTop != null) {
            this.telemetryPanelTop.setVisibility(telemetryVisibility);
        }
        if (this.telemetryPanel != null) {
            this.telemetryPanel.setVisibility(telemetryVisibility);
        }
        int timeVisibility = this.showTimeToFull ? 0 : 8;
        if (this.timePanelTop != null) {
            this.timePanelTop.setVisibility(timeVisibility);
        }
        if (this.timePanel != null) {
            this.timePanel.setVisibility(timeVisibility);
        }
        InsetsDispatcher insetsDispatcher = new InsetsDispatcher(this);
        WeakHashMap viewTags = N_2.a;
        E_2.l(this, insetsDispatcher);
        // Filled once here so the clock is not blank before the first broadcast reaches
        // timeTickReceiver.
        if (this.clockText != null) {
            this.clockText.setText(this.clockFormat.format(new Date()));
        }
        // Wall-clock time taken after all setup in the constructor.
        this.createdAtMs = System.currentTimeMillis();
        // Together with onInterceptTouchEvent returning true, touches end at this view and its
        // listener instead of reaching the children.
        this.setClickable(true);
        this.setFocusable(true);
        this.setOnTouchListener(new KeyTouchListener(7, this));
        this.setClipChildren(false);
        this.setClipToPadding(false);
    }

    /**
     * The fraction is multiplied by 255 and truncated before it goes to a_2.g with the colour; for
     * example 0.55 gives 140 and 0.16 gives 40.
     */
    public static int withAlpha(int color, float alpha) {
        return a_2.g(color, (int) (alpha * 255.0f));
    }

    /**
     * Does nothing for a null bar or an empty or inverted range, which also avoids dividing by
     * zero. Example: a voltage of 3.85 on the 3.2 to 4.5 range gives 0.65 / 1.3 = 0.5.
     */
    public static void setBarValue(OpusMicroBarView barView, float value, float min, float max) {
        if (barView != null && !(max <= min)) {
            barView.setFraction((value - min) / (max - min));
        }
    }

    public static void tintText(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * A null typeface from FontManager leaves the view's current typeface in place.
     */
    public static void applyTypeface(TextView textView, Typeface typeface) {
        if (textView != null && typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * The theme's background colour serves as the accent for text, arc, card and brackets, while
     * its text colour fills this view's background. Every colour here is recomputed from the
     * theme, so the method can be called again on any theme change.
     */
    public final void applyTheme() {
        ThemeManager themeManager = ThemeManager.getInstance(this.getContext());
        int accentColor = themeManager.getBackgroundColor();
        int backgroundColor = themeManager.getTextColor();
        int bodyTextColor = themeManager.getBodyTextColor();
        float density = this.getResources().getDisplayMetrics().density;
        this.setBackgroundColor(backgroundColor);
        ChargingHudView.tintText(this.clockText, bodyTextColor);
        ChargingHudView.tintText(this.timeRemainingText, bodyTextColor);
        if (this.batteryArc != null) {
            this.batteryArc.setAccentColor(accentColor);
        }
        // Redraws the level-dependent colours, percent text included, with the current powerLevel
        // so a theme change keeps the level colouring.
        this.applyLevelColor(this.levelColor(this.powerLevel));
        ChargingHudView.tintText(this.statusText, accentColor);
        // Shape 1 is GradientDrawable.OVAL, filled with the same fixed colour that levelColor
        // returns for level 2.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(-11870592);
        if (this.backgroundView != null) {
            this.backgroundView.setBackground(gradientDrawable);
        }
        if (this.cardView != null) {
            // Radius and stroke scale with density; at a density of 3 the card gets a 39 px radius
            // and a stroke of 2 px, since 2.4 is truncated.
            GradientDrawable cardBackground = T_2.k(0);
            cardBackground.setCornerRadius(13.0f * density);
            cardBackground.setColor(ChargingHudView.withAlpha(accentColor, 0.05f));
            cardBackground.setStroke((int) (density * 0.8f), ChargingHudView.withAlpha(accentColor, 0.5f));
            this.cardView.setBackground(cardBackground);
        }
        ChargingHudView.tintText(this.subtitleText, ChargingHudView.withAlpha(accentColor, 0.55f));
        ChargingHudView.tintText(this.rowLabelText, ChargingHudView.withAlpha(accentColor, 0.55f));
        ChargingHudView.tintText(this.nameText, ChargingHudView.withAlpha(accentColor, 0.5f));
        int hintColor = ChargingHudView.withAlpha(accentColor, 0.35f);
        ChargingHudView.tintText(this.hintText, hintColor);
        int[] rowTitleIds = {2131362815, 2131362811, 2131362813, 2131362814};
        for (int i = 0; i < 4; i++) {
            ChargingHudView.tintText((TextView) this.findViewById(rowTitleIds[i]), ChargingHudView.withAlpha(accentColor, 0.6f));
        }
        // The first two dividers get alpha 0.16 (40 of 255) and the other three 0.11 (28 of 255),
        // so they draw lighter.
        View[] strongDividers = {this.dividerOne, this.dividerTwo};
        for (int i = 0; i < 2; i++) {
            View view = strongDividers[i];
            if (view != null) {
                view.setBackgroundColor(ChargingHudView.withAlpha(accentColor, 0.16f));
            }
        }
        View[] lightDividers = {this.dividerThree, this.dividerFour, this.dividerFive};
        for (int i = 0; i < 3; i++) {
            View view = lightDividers[i];
            if (view != null) {
                view.setBackgroundColor(ChargingHudView.withAlpha(accentColor, 0.11f));
            }
        }
        // All four micro bars share this faint accent track and take their progress paint from the
        // theme highlight; invalidate is needed because the paints are changed directly.
        int trackColor = ChargingHudView.withAlpha(accentColor, 0.16f);
        int voltageColor = themeManager.getHighlightColor();
        if (this.voltageBar != null) {
            this.voltageBar.fillPaint.setColor(trackColor);
            this.voltageBar.progressPaint.setColor(voltageColor);
            this.voltageBar.invalidate();
        }
        int currentColor = themeManager.getHighlightColor();
        if (this.currentBar != null) {
            this.currentBar.fillPaint.setColor(trackColor);
            this.currentBar.progressPaint.setColor(currentColor);
            this.currentBar.invalidate();
        }
        int powerColor = themeManager.getHighlightColor();
        if (this.powerBar != null) {
            this.powerBar.fillPaint.setColor(trackColor);
            this.powerBar.progressPaint.setColor(powerColor);
            this.powerBar.invalidate();
        }
        int tempColor = ThemeManager.getInstance(this.getContext()).getHighlightColor();
        if (this.tempBar != null) {
            this.tempBar.fillPaint.setColor(trackColor);
            this.tempBar.progressPaint.setColor(tempColor);
            this.tempBar.invalidate();
        }
        if (this.bracketsView != null) {
            this.bracketsView.setAccentColor(accentColor);
        }
        if (this.pulseRings != null) {
            this.pulseRings.setRingColor(this.levelColor(this.powerLevel));
        }
    }

    /**
     * stateText alpha is 0.75 for the normal level and 0.9 for the low and full levels; the
     * percent text is redrawn with the given colour, which also serves as the animation frame
     * hook.
     */
    public final void applyLevelColor(int color) {
        if (this.stateText != null) {
            this.stateText.setTextColor(ChargingHudView.withAlpha(color, this.powerLevel == 0 ? 0.75f : 0.9f));
        }
        if (this.batteryArc != null) {
            this.batteryArc.setProgressColor(color);
        }
        if (this.pulseRings != null) {
            this.pulseRings.setRingColor(color);
        }
        if (this.percentText != null) {
            this.drawPercent(Math.max(0, this.batteryPercent), color);
        }
    }

    /**
     * Does nothing without the telemetry panel; otherwise it replaces that panel's foreground with
     * a new CornerBracketDrawable built from the current accent and density, so theme changes call
     * it again.
     */
    public final void updateForeground() {
        if (this.telemetryPanel == null) {
            return;
        }
        float density = this.getResources().getDisplayMetrics().density;
        int accentColor = ThemeManager.getInstance(this.getContext()).getBackgroundColor();
        CornerBracketDrawable cornerBracketDrawable = new CornerBracketDrawable(accentColor, density);
        this.telemetryPanel.setForeground(cornerBracketDrawable);
    }

    /**
     * Pads the view with ID 2131362555 and gives the brackets matching offsets. Example at density
     * 2.75: the top floor is 71 px and the gap 38 px, so if the larger b value from the two inset
     * queries is 80, topPadding is 118 and the brackets' topOffset is 80.
     */
    public final void applyInsets(m0_2 windowInsets) {
        if (windowInsets == null) {
            return;
        }
        j0_2 insets = windowInsets.a;
        View view = this.findViewById(2131362555);
        if (view == null) {
            return;
        }
        float density = this.getResources().getDisplayMetrics().density;
        c_2 systemInsets = insets.g(7);
        c_2 cutoutInsets = insets.f(128);
        c_2 navigationInsets = insets.f(2);
        int topInset = Math.max(Math.max(systemInsets.b, cutoutInsets.b), (int) (26.0f * density));
        int topGap = (int) (14.0f * density);
        int topPadding = topInset + topGap;
        // The bottom takes the larger d value from the two queries, with a floor of 18 dp (49 px
        // at density 2.75).
        int bottomPadding = Math.max(Math.max(navigationInsets.d, cutoutInsets.d), (int) (density * 18.0f));
        view.setPadding(0, topPadding, 0, bottomPadding);
        if (this.bracketsView != null) {
            OpusHudBracketsView opusHudBracketsView = this.bracketsView;
            opusHudBracketsView.topOffset = topPadding - topGap;
            opusHudBracketsView.bottomOffset = bottomPadding;
            opusHudBracketsView.invalidate();
        }
    }

    /**
     * The value part gets the theme body colour, and the unit gets the accent at alpha 0.7 and
     * 0.46 of the text size. Example: "3.9" plus "V" spans the value over 0 to 3 and the unit over
     * 3 to 4.
     */
    public final void setValueWithUnit(TextView textView, String value, String unit) {
        if (textView == null) {
            return;
        }
        ThemeManager themeManager = ThemeManager.getInstance(this.getContext());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(value);
        int valueLength = spannableStringBuilder.length();
        spannableStringBuilder.append(unit);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(themeManager.getBodyTextColor()), 0, valueLength, 0);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ChargingHudView.withAlpha(themeManager.getBackgroundColor(), 0.7f)), valueLength, spannableStringBuilder.length(), 0);
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.46f), valueLength, spannableStringBuilder.length(), 0);
        textView.setText(spannableStringBuilder);
    }

    @Override
    public final void onThemeSelected(ThemeEvent event) {
        this.applyTheme();
        this.updateForeground();
    }

    /**
     * Levels 1 and 2 map to fixed colour constants; 0 and any other value follow the theme
     * highlight, so only that case changes with the theme.
     */
    public final int levelColor(int level) {
        switch (level) {
            case 1:
                return -342155;
            case 2:
                return -11870592;
            default:
                return ThemeManager.getInstance(this.getContext()).getHighlightColor();
        }
    }

    /**
     * Eight views in a fixed order; loops in onAttachedToWindow rely on this count of 8.
     */
    public final View[] allContentViews() {
        return new View[]{this.clockText, this.cardView, this.footerView, this.telemetryPanelTop, this.telemetryPanel, this.timePanelTop, this.timePanel, this.hintText};
    }

    /**
     * Called for every snapshot, both simulated and from OverlayManager. It updates the arc,
     * texts, bars, time remaining and pulse rate, then handles a change of power level and the
     * one-time full-charge effects.
     */
    public final void bindTelemetry(TelemetrySnapshot telemetrySnapshot) {
        if (this.batteryArc != null) {
            // The first snapshot passes 320 and 400 to animateLevel; later ones pass 0 and 450.
            if (!this.firstUpdateDone) {
                this.firstUpdateDone = true;
                this.batteryArc.animateLevel(telemetrySnapshot.level, 320L, 400L);
            } else {
                this.batteryArc.animateLevel(telemetrySnapshot.level, 0L, 450L);
            }
        }
        int level = telemetrySnapshot.level;
        float current = telemetrySnapshot.current;
        float voltage = telemetrySnapshot.voltage;
        String name = telemetrySnapshot.name;
        float temperature = telemetrySnapshot.temperature;
        float watts = telemetrySnapshot.watts;
        // 0 = normal, 1 = low, 2 = full
        int newPowerLevel;
        // Example thresholds: 19 gives 1, 20 through 99 give 0, and 100 or more give 2.
        if (level >= 100) {
            newPowerLevel = 2;
        } else if (level < 20) {
            newPowerLevel = 1;
        } else {
            newPowerLevel = 0;
        }
        int previousPowerLevel = this.powerLevel;
        boolean levelChanged = newPowerLevel != previousPowerLevel;
        // Runs before powerLevel changes, so the number is drawn with the previous level's colour;
        // the level-change branch below recolours it. It is skipped while phase is 0.
        if (this.percentText != null && this.phase != 0) {
            this.drawPercent(level, this.levelColor(previousPowerLevel));
        }
        this.batteryPercent = telemetrySnapshot.level;
        if (this.stateText != null) {
            // The state label is picked by the new level, one string resource for each of the
            // three levels.
            String state = newPowerLevel != 1 ? (newPowerLevel != 2 ? this.getContext().getString(2131952515) : this.getContext().getString(2131952516)) : this.getContext().getString(2131952517);
            this.stateText.setText(state);
        }
        if (this.statusText != null) {
            // Example: a name of "USB" and 17.5 W gives "USB · 18W", since Math.round rounds half
            // up.
            this.statusText.setText(name + " \u00b7 " + Math.round(watts) + "W");
        }
        // Locale.US keeps a dot as the decimal mark in "%.1f" whatever the device locale is.
        Locale locale = Locale.US;
        String voltageValue = String.format(locale, "%.1f", Float.valueOf(voltage));
        this.setValueWithUnit(this.voltageText, voltageValue, "V");
        String currentValue = String.format(locale, "%.1f", Float.valueOf(current));
        this.setValueWithUnit(this.currentText, currentValue, "A");
        String wattsValue = String.valueOf(Math.round(watts));
        this.setValueWithUnit(this.wattsText, wattsValue, "W");
        String temperatureValue = String.valueOf(Math.round(temperature));
        this.setValueWithUnit(this.tempText, temperatureValue, "\u00b0C");
        // Fixed ranges: 3.2 to 4.5 V, 0 to 4 A, 0 to 30 W and 15 to 45 °C. Example: 2.0 A fills
        // half the current bar.
        ChargingHudView.setBarValue(this.voltageBar, voltage, 3.2f, 4.5f);
        ChargingHudView.setBarValue(this.currentBar, current, 0.0f, 4.0f);
        ChargingHudView.setBarValue(this.powerBar, watts, 0.0f, 30.0f);
        OpusMicroBarView temperatureBar = this.tempBar;
        ChargingHudView.setBarValue(temperatureBar, temperature, 15.0f, 45.0f);
        // The temperature bar is recoloured on each update, using the fixed level-1 colour from 41
        // °C upward and the theme highlight below.
        if (temperatureBar != null) {
            int trackColor = ChargingHudView.withAlpha(ThemeManager.getInstance(this.getContext()).getBackgroundColor(), 0.16f);
            int fillColor = temperature >= 41.0f ? -342155 : ThemeManager.getInstance(this.getContext()).getHighlightColor();
            temperatureBar.fillPaint.setColor(trackColor);
            temperatureBar.progressPaint.setColor(fillColor);
            temperatureBar.invalidate();
        }
        if (this.timeRemainingText != null) {
            long remainingMs = telemetrySnapshot.timeRemainingMs;
            // Zero or negative shows a dash. Example: 5400000 ms gives 90 minutes and shows "1h
            // 30m", while 1500000 ms shows "25m"; anything under a minute shows "0m".
            if (remainingMs <= 0L) {
                this.timeRemainingText.setText("\u2014");
            } else {
                long totalMinutes = remainingMs / 60000L;
                long hours = totalMinutes / 60L;
                long minutes = totalMinutes % 60L;
                this.timeRemainingText.setText(hours > 0L ? hours + "h " + minutes + "m" : minutes + "m");
            }
        }
        if (this.nameText != null) {
            this.nameText.setText(name);
        }
        OpusPulseRingsView rings = this.pulseRings;
        if (rings != null) {
            // Higher power spawns rings more often: 20 W or more gives 1500 ms, 10 W or more 2200,
            // 5 W or more 3000, and less than that 4000; for example 12 W gives 2200.
            rings.setSpawnIntervalMs(watts >= 20.0f ? 1500L : watts >= 10.0f ? 2200L : watts >= 5.0f ? 3000L : 4000L);
        }
        if (levelChanged) {
            int oldPowerLevel = this.powerLevel;
            // Leaving the full level re-arms the full-charge alert for the next time level 2 is
            // reached.
            if (newPowerLevel != 2) {
                this.chargedAlertShown = false;
            }
            int fromColor = this.levelColor(oldPowerLevel);
            int toColor = this.levelColor(newPowerLevel);
            // With the SharedState flag set, the new colour is applied at once; otherwise a 400 ms
            // ARGB animation runs from the old level colour to the new one.
            if (SharedState.getInstance(this.getContext()).active) {
                this.applyLevelColor(toColor);
            } else {
                ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
                valueAnimator.setDuration(400L);
                valueAnimator.addUpdateListener(new AnimationUpdateListener(this, 2));
                valueAnimator.start();
            }
            // Assigned after the animator starts, so code that reads powerLevel still sees the old
            // level until this line.
            this.powerLevel = newPowerLevel;
        }
        // chargedAlertShown is set even when the flag suppresses the effects, so the effects do
        // not play later while the level stays at 2.
        if (newPowerLevel == 2 && !this.chargedAlertShown) {
            this.chargedAlertShown = true;
            if (!SharedState.getInstance(this.getContext()).active) {
                if (rings != null) {
                    if (!SharedState.getInstance(rings.getContext()).active) {
                        rings.addRing(118.0f, 0.6f, 2.0f, -11870592);
                        rings.startAnimation();
                    }
                    // Cleared whenever the rings exist, including when the flag inside stopped the
                    // new ring.
                    rings.battSaverPaused = false;
                }
                if (this.percentText != null) {
                    // A centred pivot keeps the 1.0 to 1.05 to 1.0 pulse symmetric; the view's
                    // size must already be known for this to work.
                    this.percentText.setPivotX(this.percentText.getWidth() / 2.0f);
                    this.percentText.setPivotY(this.percentText.getHeight() / 2.0f);
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 1.05f, 1.0f);
                    valueAnimator.setDuration(400L);
                    valueAnimator.setInterpolator(new OvershootInterpolator(3.0f));
                    valueAnimator.addUpdateListener(new AnimationUpdateListener(this, 3));
                    valueAnimator.start();
                }
            }
        }
    }

    /**
     * The number colour and unit alpha follow the powerLevel field, not the color argument, which
     * only tints the "%" at 0.475 of the size. Example: 82 at level 0 puts body colour on "82" and
     * full alpha on "%".
     */
    public final void drawPercent(int percent, int color) {
        ThemeManager themeManager = ThemeManager.getInstance(this.getContext());
        int numberColor;
        float unitAlpha;
        switch (this.powerLevel) {
            case 1:
                numberColor = -342155;
                unitAlpha = 0.8f;
                break;
            case 2:
                numberColor = -11870592;
                unitAlpha = 0.85f;
                break;
            default:
                numberColor = themeManager.getBodyTextColor();
                unitAlpha = 1.0f;
                break;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.valueOf(percent));
        int numberLength = spannableStringBuilder.length();
        spannableStringBuilder.append("%");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(numberColor), 0, numberLength, 0);
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.475f), numberLength, spannableStringBuilder.length(), 0);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ChargingHudView.withAlpha(color, unitAlpha)), numberLength, spannableStringBuilder.length(), 0);
        this.percentText.setText(spannableStringBuilder);
    }

    /**
     * Indexes 0 to 3 pick rowOne to rowFour; anything else, or a missing row, is ignored. The
     * animation undoes the 12 dp offset and zero alpha set in onAttachedToWindow over 240 ms.
     */
    public final void animateRow(int index) {
        View[] rows = new View[]{this.rowOne, this.rowTwo, this.rowThree, this.rowFour};
        if (index < 0 || index >= 4) {
            return;
        }
        View view = rows[index];
        if (view == null) {
            return;
        }
        T_2.u(view.animate().alpha(1.0f).translationY(0.0f).setDuration(240L));
    }

    /**
     * Registers the theme listener, picks the telemetry source and the time-tick receiver, then
     * either reveals everything at once or starts the staged entry.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance(this.getContext()).addListener(this);
        TelemetrySnapshot snapshot;
        // A stored snapshot is bound once and OverlayManager is never joined, which
        // onDetachedFromWindow mirrors by skipping OverlayManager when hasSimulatedTelemetry is
        // set.
        if (this.hasSimulatedTelemetry && (snapshot = this.simulatedTelemetry) != null) {
            this.bindTelemetry(snapshot);
        } else {
            OverlayManager overlayManager = OverlayManager.getInstance(this.getContext());
            overlayManager.listeners.add(this);
            // The refresh task is posted only if the manager is not already running, so a second
            // attach does not start a second loop.
            if (!overlayManager.running) {
                overlayManager.running = true;
                overlayManager.handler.post(overlayManager.refreshTask);
            }
        }
        // On API 33 and later the receiver is registered with flag 4,
        // Context.RECEIVER_NOT_EXPORTED.
        if (Build.VERSION.SDK_INT >= 33) {
            this.getContext().registerReceiver(this.timeTickReceiver, new IntentFilter("android.intent.action.TIME_TICK"), 4);
        } else {
            this.getContext().registerReceiver(this.timeTickReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
        }
        this.post(new AnimationStep(this, 0));
        WeakHashMap viewTags = N_2.a;
        C_2.c(this);
        boolean reducedMotion = SharedState.getInstance(this.getContext()).active;
        OpusPulseRingsView rings = this.pulseRings;
        OpusHudBracketsView brackets = this.bracketsView;
        // With the SharedState flag set, the brackets are completed, the eight content views made
        // opaque, the pulse rings hidden and phase set to 1. This is the only path here that calls
        // scheduleAutoDismiss.
        if (reducedMotion) {
            if (brackets != null) {
                brackets.setEntryProgress(1.0f);
            }
            View[] contentViews = this.allContentViews();
            for (int i = 0; i < 8; i++) {
                View view = contentViews[i];
                if (view != null) {
                    view.setAlpha(1.0f);
                }
            }
            if (rings != null) {
                rings.setVisibility(8);
            }
            this.phase = 1;
            this.scheduleAutoDismiss();
            return;
        }
        // Staged path: brackets, content views and rows start invisible, and rows also start 12 dp
        // lower, so the later steps and animateRow have something to reveal.
        if (brackets != null) {
            brackets.setEntryProgress(0.0f);
            brackets.setAlpha(0.0f);
        }
        View[] contentViews = this.allContentViews();
        for (int i = 0; i < 8; i++) {
            View view = contentViews[i];
            if (view != null) {
                view.setAlpha(0.0f);
            }
        }
        float density = this.getResources().getDisplayMetrics().density;
        View[] rows = new View[]{this.rowOne, this.rowTwo, this.rowThree, this.rowFour};
        for (int i = 0; i < 4; i++) {
            View view = rows[i];
            if (view != null) {
                view.setAlpha(0.0f);
                view.setTranslationY(12.0f * density);
            }
        }
        if (rings != null) {
            rings.setVisibility(0);
        }
        // A 2 dp full-width line (LayoutParams -1 is MATCH_PARENT) in the accent at alpha 0.75 is
        // added as a child and driven by a 280 ms linear animation; its listeners receive the line
        // itself.
        float lineDensity = this.getResources().getDisplayMetrics().density;
        View scanLine = new View(this.getContext());
        scanLine.setLayoutParams(new FrameLayout.LayoutParams(-1, (int) (lineDensity * 2.0f)));
        scanLine.setBackgroundColor(ChargingHudView.withAlpha(ThemeManager.getInstance(this.getContext()).getBackgroundColor(), 0.75f));
        this.addView(scanLine);
        View[] entryViews = this.allContentViews();
        this.post(new GenericTask(this, 4, entryViews));
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(280L);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new DispatchUpdateListener(this, 3, scanLine));
        valueAnimator.addListener(new ViewAnimatorListener(this, 7, scanLine));
        valueAnimator.start();
        // The steps are posted on the shared handler at 280 to 720 ms after attach; the first one
        // is timed to the end of the 280 ms scan line.
        Handler handler = this.handler;
        handler.postDelayed(new AnimationStep(this, 1), 280L);
        handler.postDelayed(new AnimationStep(this, 2), 320L);
        handler.postDelayed(new AnimationStep(this, 3), 440L);
        handler.postDelayed(new AnimationStep(this, 4), 500L);
        handler.postDelayed(new AnimationStep(this, 5), 560L);
        handler.postDelayed(new AnimationStep(this, 6), 620L);
        handler.postDelayed(new AnimationStep(this, 7), 640L);
        handler.postDelayed(new AnimationStep(this, 8), 720L);
    }

    /**
     * Undoes attach: theme listener, OverlayManager, time-tick receiver, pending handler work and
     * animator, and restores the background alpha.
     */
    @Override
    public final void onDetachedFromWindow() {
        ThemeManager.getInstance(this.getContext()).removeListener(this);
        // Stopping sets running to false and removes the refresh task even if other listeners are
        // still registered with the manager.
        if (!this.hasSimulatedTelemetry) {
            OverlayManager overlayManager = OverlayManager.getInstance(this.getContext());
            overlayManager.running = false;
            overlayManager.handler.removeCallbacks(overlayManager.refreshTask);
            overlayManager.listeners.remove(this);
        }
        // unregisterReceiver throws if the receiver is not registered, so the exception is
        // swallowed to let detach continue.
        try {
            this.getContext().unregisterReceiver(this.timeTickReceiver);
        }
        catch (Exception exception) {
            // ignored
        }
        Handler handler = this.handler;
        handler.removeCallbacks(this.ambientRunnable);
        handler.removeCallbacks(this.autoDismissRunnable);
        if (this.activeAnimator != null) {
            this.activeAnimator.cancel();
            this.activeAnimator = null;
        }
        if (this.backgroundView != null) {
            this.backgroundView.setAlpha(1.0f);
        }
        if (this.pulseRings != null) {
            this.pulseRings.battSaverPaused = false;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Returning true for every event sends all touches to this view instead of its children.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return true;
    }

    /**
     * The ambient step is posted only when its delay is positive and the SharedState flag is
     * clear; the dismiss step only needs a positive delay. Both use field instances so they can be
     * removed later.
     */
    public final void scheduleAutoDismiss() {
        long ambientDelay = this.ambientDelayMs;
        Handler handler = this.handler;
        if (ambientDelay > 0L && !SharedState.getInstance(this.getContext()).active) {
            handler.postDelayed(this.ambientRunnable, ambientDelay);
        }
        long autoDismissDelay = this.autoDismissMs;
        if (autoDismissDelay > 0L) {
            handler.postDelayed(this.autoDismissRunnable, autoDismissDelay);
        }
    }

    /**
     * Guarded by dismissing so repeated calls do nothing; it also does nothing until a callback
     * exists. Pending runnables and the active animator are stopped before the exit begins.
     */
    public final void dismiss() {
        if (this.dismissing) {
            return;
        }
        if (this.dismissCallback == null) {
            return;
        }
        this.dismissing = true;
        this.phase = 3;
        Handler handler = this.handler;
        handler.removeCallbacks(this.ambientRunnable);
        handler.removeCallbacks(this.autoDismissRunnable);
        if (this.activeAnimator != null) {
            this.activeAnimator.cancel();
            this.activeAnimator = null;
        }
        if (this.backgroundView != null) {
            this.backgroundView.setAlpha(1.0f);
        }
        // With the SharedState flag set, the callback runs at once and no exit animation plays.
        if (SharedState.getInstance(this.getContext()).active) {
            this.dismissCallback.run();
            return;
        }
        // Brackets shrink over 140 ms with an accelerating curve, while the content views and
        // rings fade out over 200 ms.
        AccelerateInterpolator interpolator = new AccelerateInterpolator(1.5f);
        if (this.bracketsView != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            valueAnimator.setDuration(140L);
            valueAnimator.setInterpolator(interpolator);
            valueAnimator.addUpdateListener(new AnimationUpdateListener(this, 4));
            valueAnimator.start();
        }
        View[] contentViews = {this.clockText, this.cardView, this.footerView, this.telemetryPanelTop, this.telemetryPanel, this.timePanelTop, this.timePanel, this.hintText};
        for (int i = 0; i < 8; i++) {
            View view = contentViews[i];
            if (view != null) {
                view.animate().alpha(0.0f).setDuration(200L).start();
            }
        }
        View rings = this.pulseRings;
        if (rings != null) {
            rings.animate().alpha(0.0f).setDuration(200L).start();
        }
        // The background animates from the theme text colour to 0 after a 100 ms delay over 200
        // ms, ending at 300 ms, which is when the final step below is posted.
        int backgroundColor = ThemeManager.getInstance(this.getContext()).getTextColor();
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), backgroundColor, 0);
        valueAnimator.setStartDelay(100L);
        valueAnimator.setDuration(200L);
        valueAnimator.addUpdateListener(new AnimationUpdateListener(this, 5));
        valueAnimator.start();
        handler.postDelayed(new AnimationStep(this, 11), 300L);
    }

    public void setDismissCallback(Runnable runnable) {
        this.dismissCallback = runnable;
    }

    /**
     * Must be called before the view is attached, since only onAttachedToWindow and
     * onDetachedFromWindow read these two fields.
     */
    public void setSimulatedTelemetry(TelemetrySnapshot telemetrySnapshot) {
        this.hasSimulatedTelemetry = true;
        this.simulatedTelemetry = telemetrySnapshot;
    }
}
