/*
 * Runs a screen whose HudChronoView switches between a stopwatch face and a compass dial, with a
 * lap list and two alternative control panels. Z binds the views and builds the Stopwatch,
 * CompassSensor and lap adapter. V then attaches this fragment as a theme, font and stopwatch
 * listener, restarts the tick task, loads the laps and posts a notification. T undoes that setup.
 * The shared displayMode field decides which control panel shows, which start/stop segment
 * applyColors highlights, and whether compass sensors are registered. Colours and fonts are
 * recomputed from ThemeManager and FontManager each time a theme or refresh callback arrives.
 */
package app.stopwatch.ui;

import app.dispatch.DelayedTask;

import app.theme.ThemeEvent;
import app.theme.ThemeSelectionListener;
import app.theme.ThemeManager;
import app.theme.RefreshListener;
import app.theme.FontManager;

import app.wallpaper.ui.SharedState;

import animated.TargetAnimatorUpdateListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.y_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.glance.chrono.HudChronoView;
import zennotec.launcher.opus.ui.glance.chrono.StopwatchActionReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StopwatchFragment extends y_2 
        implements ThemeSelectionListener, RefreshListener {

    /**
     * Created in Z from the application context. V and T hook this fragment into it and unhook it;
     * U and updateDisplay read its running state.
     */
    public Stopwatch stopwatch;
    /**
     * A value of -1 means nothing is pending. U posts a running notification only when this is
     * zero or more, and always resets it to -1 once request 1001 comes back.
     */
    public long pendingStartTime = -1;

    public HudChronoView chronoView;
    public LinearLayout chronoContainer;
    public View divider;
    public FrameLayout startButtonFrame;
    public FrameLayout stopButtonFrame;
    public View startIndicator;
    public View stopIndicator;
    public ImageView startIcon;
    public ImageView stopIcon;
    public TextView startLabel;
    public TextView stopLabel;
    public LinearLayout runningControls;
    public LinearLayout idleControls;
    public TextView resetButton;
    public TextView startStopButton;
    public TextView lapButton;
    public TextView elapsedLabel;
    /** Compass texts (bearing, direction, calibration hint) that CompassSensor fills when present. */
    public TextView bearingView, directionView, calibrationHintView;
    public TextView lapCountText;
    public View lapHeader;
    public RecyclerView lapList;
    public View emptyState;
    public View rowDividerA;
    public View rowDividerB;
    public TextView lapNumberHeader;
    public TextView lapTimeHeader;
    public TextView lapDeltaHeader;
    public View footerDividerA;
    public View footerDividerB;
    public TextView hintText;
    public TextView emptyText;

    /**
     * Built in Z. Its items list is refilled in place by setLaps, so it is null-checked wherever
     * it may be used before Z runs.
     */
    public ChronoListAdapter lapAdapter;
    /**
     * Owns the sensor handles and the active flag. registerSensors and unregisterSensors read that
     * flag so they never register twice or unregister when nothing is registered.
     */
    public CompassSensor motionSensor;
    /**
     * Holds one of the DisplayMode constants, so 0 starts the screen in stopwatch mode. In this
     * class only setDisplayMode changes it; switchControls, applyColors and V all branch on it.
     */
    public int displayMode = 0;   
    public View rootView;

    /**
     * Inflates the layout without attaching it (attachToRoot false), so the inflater does not add
     * it to the container and the view is returned unattached.
     */
    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.chronometer_fragment, container, false);
        return root;
    }

    /**
     * Clears every view reference after super.P, so the fragment does not keep the old view tree
     * alive. The styling and display methods null-check each field, which makes them no-ops while
     * the fields are cleared. stopwatch, lapAdapter and motionSensor are not cleared here.
     */
    @Override
    public final void P() {
        super.P();
        rootView = null;
        chronoView = null;
        chronoContainer = null;
        divider = null;
        startButtonFrame = null;
        stopButtonFrame = null;
        startIndicator = null;
        stopIndicator = null;
        startIcon = null;
        stopIcon = null;
        startLabel = null;
        stopLabel = null;
        runningControls = null;
        idleControls = null;
        resetButton = null;
        startStopButton = null;
        lapButton = null;
        elapsedLabel = null;
        bearingView = directionView = calibrationHintView = null;
        lapCountText = null;
        lapHeader = null;
        lapList = null;
        emptyState = null;
        rowDividerA = null;
        rowDividerB = null;
        lapNumberHeader = null;
        lapTimeHeader = null;
        lapDeltaHeader = null;
        footerDividerA = null;
        footerDividerB = null;
        hintText = null;
        emptyText = null;
    }

    /**
     * Binds every view first, then builds the model objects and adapter, wires the five click
     * listeners, and styles everything. Views must be bound before applyColors, applyTypefaces and
     * switchControls run, or those calls find null fields and skip their work.
     */
    @Override
    public final void Z(View root, Bundle savedInstanceState) {
        rootView = root;
        chronoView = root.findViewById(R.id.chronometer);
        chronoContainer = root.findViewById(R.id.chrono_container);
        divider = root.findViewById(R.id.chrono_divider);
        startButtonFrame = root.findViewById(R.id.start_button_frame);
        stopButtonFrame = root.findViewById(R.id.stop_button_frame);
        startIndicator = root.findViewById(R.id.start_indicator);
        stopIndicator = root.findViewById(R.id.stop_indicator);
        startIcon = root.findViewById(R.id.start_icon);
        stopIcon = root.findViewById(R.id.stop_icon);
        startLabel = root.findViewById(R.id.start_label);
        stopLabel = root.findViewById(R.id.stop_label);
        runningControls = root.findViewById(R.id.running_controls);
        idleControls = root.findViewById(R.id.idle_controls);

        resetButton = root.findViewById(R.id.reset_action);
        startStopButton = root.findViewById(R.id.start_stop_action);
        lapButton = root.findViewById(R.id.lap_action);
        elapsedLabel = root.findViewById(R.id.elapsed_label);
        lapCountText = root.findViewById(R.id.lap_count_text);
        lapHeader = root.findViewById(R.id.lap_header);
        lapList = root.findViewById(R.id.lap_list);
        emptyState = root.findViewById(R.id.empty_state);
        rowDividerA = root.findViewById(R.id.row_divider_a);
        rowDividerB = root.findViewById(R.id.row_divider_b);
        lapNumberHeader = root.findViewById(R.id.lap_number_header);
        lapTimeHeader = root.findViewById(R.id.lap_time_header);
        lapDeltaHeader = root.findViewById(R.id.lap_delta_header);
        footerDividerA = root.findViewById(R.id.footer_divider_a);
        footerDividerB = root.findViewById(R.id.footer_divider_b);
        hintText = root.findViewById(R.id.hint_text);
        emptyText = root.findViewById(R.id.empty_message);
        // The compass readouts CompassSensor writes to.
        bearingView = root.findViewById(R.id.compass_bearing);
        directionView = root.findViewById(R.id.compass_direction);
        calibrationHintView = root.findViewById(R.id.compass_calibration_hint);

        // A new Stopwatch is created each time views are bound. Any lap or timing state it keeps
        // has to come from its own storage, which V asks for through resumeFromSavedState.
        stopwatch = new Stopwatch(f0().getApplicationContext());

        // The compass readouts stay empty unless registerSensors later attaches this sensor.
        motionSensor = new CompassSensor(f0().getApplicationContext());
        if (emptyText != null) {
            // shown when neither a rotation sensor nor an accelerometer/magnetometer pair exists
            emptyText.setVisibility(motionSensor.rotationSensor == null
                    && (motionSensor.accelSensor == null || motionSensor.magSensor == null)
                    ? View.VISIBLE : View.GONE);
        }

        // The adapter must exist before setLaps in V, because setLaps writes into its items list.
        lapAdapter = new ChronoListAdapter();
        f0();
        // 1 = vertical orientation
        lapList.setLayoutManager(new LinearLayoutManager(f0()));
        lapList.setAdapter(lapAdapter);

        // Each button gets its own listener holding this fragment and a distinct index from 0 to
        // 4, and that index selects the action.
        startButtonFrame.setOnClickListener(new FragmentClickListener(this, 0));
        stopButtonFrame.setOnClickListener(new FragmentClickListener(this, 1));
        startStopButton.setOnClickListener(new FragmentClickListener(this, 2));
        lapButton.setOnClickListener(new FragmentClickListener(this, 3));
        resetButton.setOnClickListener(new FragmentClickListener(this, 4));

        // switchControls(false) shows the panel for the current displayMode at once, with no
        // animation, and resets its alpha and offset.
        applyColors();
        applyTypefaces();
        switchControls(false);
    }

    /**
     * Subscribes to theme and font changes, then applies the current theme and fonts at once.
     * Changes made while this fragment was unsubscribed are picked up this way.
     */
    @Override
    public final void V() {
        super.V();
        ThemeManager themeManager = ThemeManager.getInstance(f0());
        themeManager.addListener(this);
        onThemeSelected(themeManager.theme);
        FontManager.getInstance(f0()).addListener(this);
        onRefresh();

        // From here on the stopwatch reports to this fragment; T sets this back to null.
        stopwatch.listener = this;
        if (stopwatch.running) {
            // restart the tick loop
            Handler handler = stopwatch.handler;
            DelayedTask tickTask = stopwatch.tickTask;
            // Removing the task before posting it again keeps a single tick loop. Without the
            // removal, a task still queued would run alongside the new one and tick twice as
            // often.
            handler.removeCallbacks(tickTask);
            handler.postDelayed(tickTask, 33L);
        }
        // Restoring happens after the tick loop restarts, and the lap list is read only
        // afterwards, so setLaps sees the restored laps.
        stopwatch.resumeFromSavedState();
        // A fresh unmodifiable copy is passed, so later changes to stopwatch.laps cannot alter the
        // list setLaps copies from.
        setLaps(Collections.unmodifiableList(new ArrayList<>(stopwatch.laps)));


        // Running posts the running notification. Stopped after having started posts the paused
        // one. Never started posts nothing. Each case is skipped when z() yields null.
        if (stopwatch.running) {
            long elapsed = stopwatch.getElapsedMillis();
            Context ctx = z();
            if (ctx != null) {
                StopwatchActionReceiver.showRunningNotification(ctx, elapsed);
            }
        } else if (stopwatch.hasStarted()) {
            long elapsed = stopwatch.getElapsedMillis();
            Context ctx = z();
            if (ctx != null) {
                StopwatchActionReceiver.showPausedNotification(ctx, elapsed);
            }
        }

        // Sensors are registered only in compass mode, matching the unregisterSensors call that T
        // always makes.
        if (displayMode == DisplayMode.COMPASS) {
            registerSensors();
        }
    }

    /**
     * Tears down in a set order: sensors first, then the stopwatch listener and its queued tick
     * task, then theme and font listeners, and super.T last. Removing the tick task stops updates
     * while nothing is listening; V posts it again.
     */
    @Override
    public final void T() {
        unregisterSensors();
        stopwatch.listener = null;
        stopwatch.handler.removeCallbacks(stopwatch.tickTask);
        ThemeManager themeManager = ThemeManager.getInstance(f0());
        themeManager.removeListener(this);
        FontManager fontManager = FontManager.getInstance(f0());
        fontManager.removeListener(this);
        super.T();
    }

    /**
     * Restyles fonts, then calls f on the lap adapter; the adapter is null-checked because this
     * can arrive before Z has built it.
     */
    @Override
    public final void onRefresh() {
        applyTypefaces();
        if (lapAdapter != null) lapAdapter.f();
    }

    /**
     * The event itself is not read: colours are pulled again from ThemeManager inside applyColors.
     */
    @Override
    public final void onThemeSelected(ThemeEvent event) {
        applyColors();
        if (lapAdapter != null) lapAdapter.f();
    }

    /**
     * Shows runningControls in STOPWATCH mode and idleControls in any other mode, hiding the other
     * panel. Colours are applied first so the highlighted segment matches the new mode.
     */
    public final void switchControls(boolean animate) {
        applyColors();

        boolean showRunning = displayMode == DisplayMode.STOPWATCH;
        View target = showRunning ? runningControls : idleControls;
        View other = showRunning ? idleControls : runningControls;
        // If either panel is missing from the layout, nothing is shown or hidden.
        if (target == null || other == null) return;

        // The snap path sets GONE itself. An end action on an animation that is cancelled does not
        // run, so a fade interrupted here would otherwise leave the old panel visible.
        if (!animate) {
            other.animate().cancel();
            target.animate().cancel();
            other.setVisibility(View.GONE);
            // Alpha and offset are reset because an earlier animated switch leaves a hidden panel
            // at alpha 0 and shifted upward.
            other.setAlpha(1f);
            other.setTranslationY(0);
            target.setVisibility(View.VISIBLE);
            target.setAlpha(1f);
            target.setTranslationY(0);
            return;
        }

        // The slide is 8 dp converted to pixels; at density 2.75 that is 22 px.
        float translateDistance = 8f * C().getDisplayMetrics().density;


        // Cancelling first stops a half-run earlier switch from fighting the new animations over
        // alpha and translation.
        other.animate().cancel();
        target.animate().cancel();

        // The outgoing panel fades and slides up over 110 ms and becomes GONE only when the fade
        // finishes.
        other.animate()
                .alpha(0f)
                .translationY(-translateDistance)
                .setDuration(110)
                .setInterpolator(new DecelerateInterpolator(2.2f))
                .withEndAction(() -> {
                    other.setVisibility(View.GONE);
                })
                .start();

        // The incoming panel starts transparent and 8 dp lower before it is made visible, so it
        // never flashes at full opacity.
        target.setAlpha(0f);
        target.setTranslationY(translateDistance);
        target.setVisibility(View.VISIBLE);
        // A 73 ms delay plus a 220 ms run means the incoming panel settles 293 ms after the
        // switch, overlapping the outgoing fade by 37 ms.
        target.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(220)
                .setStartDelay(73)
                .setInterpolator(new DecelerateInterpolator(2.2f))
                .start();
    }


    /**
     * Recolours every bound view from ThemeManager, skipping any null field. When z() yields no
     * context, nothing is restyled.
     */
    public final void applyColors() {
        Context ctx = z();
        if (ctx == null) return;

        ThemeManager themeManager = ThemeManager.getInstance(ctx);
        float density = C().getDisplayMetrics().density;

        if (rootView != null) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
        }

        // The dial's fields are set directly, so invalidate is needed for it to redraw with them.
        if (chronoView != null) {
            int backgroundColor = themeManager.getBackgroundColor();
            int highlightColor = themeManager.getHighlightColor();
            int textColor = themeManager.getBodyTextColor();

            themeManager.getDimTextColor();
            chronoView.accentColor = backgroundColor;
            chronoView.primaryColor = highlightColor;
            chronoView.textColor = textColor;
            chronoView.invalidate();
        }

        // A new drawable is built on each call, so repeated theme changes replace the border
        // instead of stacking on it.
        if (chronoContainer != null) {
            GradientDrawable containerDrawable =
                    T_2.k(GradientDrawable.RECTANGLE);
            containerDrawable.setCornerRadius(5f * density);
            containerDrawable.setColor(Color.TRANSPARENT);
            containerDrawable.setStroke(Math.round(0.5f * density),
                    withAlpha(themeManager.getBackgroundColor(), 0.22f));
            chronoContainer.setBackground(containerDrawable);
        }

        if (divider != null) {
            divider.setBackgroundColor(
                    withAlpha(themeManager.getBodyTextColor(), 0.08f));
        }

        // The two segments mirror each other: the active one gets a 6% tinted fill, a solid
        // indicator, a full-opacity icon and body-coloured text. The inactive one gets a
        // transparent fill and indicator, dim colours and 0.35 alpha.
        boolean isStartActive = displayMode == DisplayMode.STOPWATCH;

        if (startButtonFrame != null) {
            startButtonFrame.setBackgroundColor(isStartActive
                    ? withAlpha(themeManager.getBackgroundColor(), 0.06f)
                    : Color.TRANSPARENT);
        }

        if (stopButtonFrame != null) {
            stopButtonFrame.setBackgroundColor(isStartActive
                    ? Color.TRANSPARENT
                    : withAlpha(themeManager.getBackgroundColor(), 0.06f));
        }

        if (startIndicator != null) {
            startIndicator.setBackgroundColor(isStartActive
                    ? themeManager.getBackgroundColor()
                    : Color.TRANSPARENT);
        }

        if (stopIndicator != null) {
            stopIndicator.setBackgroundColor(isStartActive
                    ? Color.TRANSPARENT
                    : themeManager.getBackgroundColor());
        }

        if (startIcon != null) {
            startIcon.setColorFilter(isStartActive
                    ? themeManager.getBodyTextColor()
                    : themeManager.getDimTextColor(), PorterDuff.Mode.SRC_IN);
            startIcon.setAlpha(isStartActive ? 1f : 0.35f);
        }

        if (stopIcon != null) {
            stopIcon.setColorFilter(isStartActive
                    ? themeManager.getDimTextColor()
                    : themeManager.getBodyTextColor(), PorterDuff.Mode.SRC_IN);
            stopIcon.setAlpha(isStartActive ? 0.35f : 1f);
        }

        if (startLabel != null) {
            startLabel.setTextColor(isStartActive
                    ? themeManager.getBodyTextColor()
                    : withAlpha(themeManager.getDimTextColor(), 0.35f));
        }

        if (stopLabel != null) {
            stopLabel.setTextColor(isStartActive
                    ? withAlpha(themeManager.getDimTextColor(), 0.35f)
                    : themeManager.getBodyTextColor());
        }

        // The background is tinted only when it is a GradientDrawable. mutate gives this view its
        // own copy, so other views sharing the same drawable resource keep their colours.
        Drawable startStopBackground = startStopButton != null
                ? startStopButton.getBackground()
                : null;
        if (startStopBackground instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) startStopBackground.mutate();
            drawable.setColor(themeManager.getBackgroundColor());
            drawable.setStroke(0, 0);
        }
        if (startStopButton != null) {
            startStopButton.setTextColor(themeManager.getTextColor());
        }

        // Reset and Lap share one border style; styleBorder ignores the null drawable that a
        // missing button produces.
        View[] pillButtons = { resetButton, lapButton };
        for (View pillButton : pillButtons) {
            Drawable d = pillButton != null
                    ? pillButton.getBackground()
                    : null;
            styleBorder(d, themeManager, density);
        }

        if (resetButton != null) {
            resetButton.setTextColor(themeManager.getHintTextColor());
        }
        if (lapButton != null) {
            lapButton.setTextColor(themeManager.getHintTextColor());
        }

        if (elapsedLabel != null) {
            elapsedLabel.setTextColor(
                    withAlpha(themeManager.getBackgroundColor(), 0.85f));
        }
        if (lapCountText != null) {
            lapCountText.setTextColor(themeManager.getDimTextColor());
        }
        if (lapHeader != null) {
            lapHeader.setBackgroundColor(
                    withAlpha(themeManager.getBackgroundColor(), 0.22f));
        }
        // With alpha 0.25, withAlpha keeps the theme colour's RGB and sets alpha to round(63.75) =
        // 64.
        int rowDividerColor = withAlpha(themeManager.getBackgroundColor(), 0.25f);
        if (rowDividerA != null) rowDividerA.setBackgroundColor(rowDividerColor);
        if (rowDividerB != null) rowDividerB.setBackgroundColor(rowDividerColor);

        if (lapNumberHeader != null) {
            lapNumberHeader.setTextColor(themeManager.getDimTextColor());
        }
        if (lapTimeHeader != null) {
            lapTimeHeader.setTextColor(themeManager.getBodyTextColor());
        }
        if (lapDeltaHeader != null) {
            lapDeltaHeader.setTextColor(themeManager.getHintTextColor());
        }
        int footerDividerColor = withAlpha(themeManager.getBackgroundColor(), 0.3f);
        if (footerDividerA != null) footerDividerA.setBackgroundColor(footerDividerColor);
        if (footerDividerB != null) footerDividerB.setBackgroundColor(footerDividerColor);

        if (hintText != null) {
            hintText.setTextColor(themeManager.getDimTextColor());
        }
        if (emptyText != null) {
            emptyText.setTextColor(
                    withAlpha(themeManager.getBodyTextColor(), 0.4f));
        }
    }

    /**
     * Applies fonts from FontManager to each bound view, skipping null fields. When z() yields no
     * context, nothing changes.
     */
    public final void applyTypefaces() {
        Context ctx = z();
        if (ctx == null) return;

        FontManager fontManager = FontManager.getInstance(ctx);

        if (chronoView != null) {
            Typeface regular = fontManager.getSystemRegularFont();
            fontManager.getBoldFont();
            // The three dial paints change only when a regular font is available; otherwise they
            // keep their current typeface, and the view is still invalidated.
            if (regular != null) {
                chronoView.timePaint.setTypeface(regular);
            }
            if (regular != null) {
                chronoView.cardinalPaint.setTypeface(regular);
            }
            if (regular != null) {
                chronoView.labelPaint.setTypeface(regular);
            }
            chronoView.invalidate();
        }
        if (startLabel != null) 
            startLabel.setTypeface(fontManager.getSystemMediumFont());
        if (stopLabel != null) 
            stopLabel.setTypeface(fontManager.getSystemMediumFont());
        if (startStopButton != null) 
            startStopButton.setTypeface(fontManager.getSystemRegularFont());
        if (resetButton != null) 
            resetButton.setTypeface(fontManager.getSystemMediumFont());
        if (lapButton != null) 
            lapButton.setTypeface(fontManager.getSystemMediumFont());
        if (elapsedLabel != null) 
            elapsedLabel.setTypeface(fontManager.getSystemMediumFont());
        if (lapCountText != null) 
            lapCountText.setTypeface(fontManager.getSystemMediumFont());
        if (lapNumberHeader != null) 
            lapNumberHeader.setTypeface(fontManager.getSystemMediumFont());
        if (lapTimeHeader != null) 
            lapTimeHeader.setTypeface(fontManager.getSystemRegularFont());
        if (lapDeltaHeader != null) 
            lapDeltaHeader.setTypeface(fontManager.getSystemMediumFont());
        if (hintText != null) 
            hintText.setTypeface(fontManager.getBoldFont());
        if (emptyText != null) 
            emptyText.setTypeface(fontManager.getMediumFont());
    }

    /**
     * Replaces the adapter's items in place, so the adapter keeps its list instance, then calls f
     * on it. The empty-state view is shown only when the list is empty, and the count text shows
     * its size, for example "3" for three laps.
     */
    public final void setLaps(List laps) {
        if (lapAdapter != null) {
            ArrayList items = lapAdapter.items;
            items.clear();
            items.addAll(laps);
            lapAdapter.f();
        }
        if (emptyState != null) {
            emptyState.setVisibility(laps.isEmpty() 
                    ? View.VISIBLE : View.GONE);
        }
        if (lapCountText != null) {
            lapCountText.setText(String.valueOf(laps.size()));
        }
    }

    /**
     * The dial always receives the new elapsed time. The start/stop label reads stop while running
     * and start otherwise.
     */
    public final void updateDisplay(boolean isRunning, long elapsed) {
        if (chronoView != null) {
            chronoView.setElapsedMs(elapsed);
        }

        if (startStopButton != null) {
            startStopButton.setText(D(isRunning ? R.string.stopwatch_stop 
                    : R.string.stopwatch_start));
        }

        // Lap is enabled only while running and is dimmed to 0.35 alpha when disabled.
        if (lapButton != null) {
            lapButton.setEnabled(isRunning);
            lapButton.setAlpha(isRunning ? 1f : 0.35f);
        }
        // Reset is enabled only when stopped after having started. With no stopwatch it stays
        // disabled.
        if (resetButton != null) {
            boolean canReset = !isRunning && stopwatch != null 
                    && stopwatch.hasStarted();
            resetButton.setEnabled(canReset);
            resetButton.setAlpha(canReset ? 1f : 0.35f);
        }

    }

    /**
     * Registration is skipped when already active or when there is no SensorManager, so calling
     * this again does not add duplicate listeners. The listener is set to this fragment before the
     * checks, even when nothing is registered.
     */
    public final void registerSensors() {
        if (motionSensor != null) {
            motionSensor.listener = this;
            Sensor magnetometer = motionSensor.magSensor;
            SensorManager sensorManager = motionSensor.sensorManager;
            if (!motionSensor.active && sensorManager != null) {
                // With a rotation sensor, the magnetometer is still added below when present,
                // alongside it.
                if (motionSensor.hasRotationSensor) {
                    sensorManager.registerListener(motionSensor, motionSensor.rotationSensor,
                            SensorManager.SENSOR_DELAY_UI);
                } else {
                    Sensor accelerometer = motionSensor.accelSensor;
                    // Without a rotation sensor both the accelerometer and magnetometer are
                    // needed. If either is missing this returns before active is set, so a later
                    // call tries again.
                    if (accelerometer == null || magnetometer == null) {
                        return;
                    }
                    sensorManager.registerListener(motionSensor, accelerometer,
                            SensorManager.SENSOR_DELAY_UI);
                }
                if (magnetometer != null) {
                    sensorManager.registerListener(motionSensor, magnetometer,
                            SensorManager.SENSOR_DELAY_UI);
                }
                // Set only after a successful registration; unregisterSensors relies on it to
                // decide whether to unregister.
                motionSensor.active = true;
            }
        }
    }

    public final void unregisterSensors() {
        if (motionSensor == null) return;
        // The manager is touched only when registration happened. The listener field is cleared
        // either way, so the sensor stops writing into this fragment's views.
        if (motionSensor.active) {
            SensorManager sensorManager = motionSensor.sensorManager;
            if (sensorManager != null) {
                sensorManager.unregisterListener(motionSensor);
                motionSensor.active = false;
                // Clearing the flags makes the next registration start from no
                // readings rather than values left from the previous session.
                motionSensor.hasRotationAccuracy = false;
                motionSensor.hasAccel = false;
                motionSensor.hasMag = false;
                motionSensor.hasBearing = false;
            }
        }
        motionSensor.listener = null;
    }

    /**
     * Restyles Reset and Lap buttons that use a GradientDrawable background with a faint fill and
     * a hairline border, and leaves any other kind untouched.
     */
    public static void styleBorder(Drawable drawable,
                                    ThemeManager themeManager, float density) {
        if (!(drawable instanceof GradientDrawable)) {
            return;
        }
        // mutate keeps the change to this view's drawable rather than every view built from the
        // same resource.
        GradientDrawable gradientDrawable = (GradientDrawable) drawable.mutate();
        gradientDrawable.setColor(0x08FFFFFF);
        // The border width is round(0.5 × density): 1 px at density 1 and 1.5, and 0 px below
        // density 1, where the border disappears.
        gradientDrawable.setStroke(
                Math.round(0.5f * density),
                withAlpha(themeManager.getBodyTextColor(), 0.06f));
    }

    /**
     * Replaces the top byte of an ARGB colour with alpha × 255, rounded. For example alpha 0.22
     * gives 56, and 1.0 gives 255, which makes the int negative as ARGB ints are. Values outside 0
     * to 1 are not clamped, so only the low 8 bits of the rounded value remain.
     */
    public static int withAlpha(int color, float alpha) {
        return (color & 0x00FFFFFF) | (Math.round(alpha * 255) << 24);
    }

    /**
     * The int values stored in displayMode and in the dial's dialMode.
     */
    public static class DisplayMode {
        public static final int STOPWATCH = 0;
        public static final int COMPASS = 1;
    }


    /**
     * Stores the new mode, moves the dial toward it, swaps the control panels and starts or stops
     * compass sensors. A call with the current mode does nothing at all.
     */
    public final void setDisplayMode(int mode) {
        if (mode == displayMode) return;
        displayMode = mode;

        // When SharedState reports active, both the dial change and the panel swap happen at once
        // with no animation.
        boolean svcActive = SharedState.getInstance(f0()).active;

        boolean controlsVisual = !svcActive;

        if (chronoView != null) {
            if (mode == DisplayMode.STOPWATCH || mode == DisplayMode.COMPASS) {
                // Only the two known modes move the dial, and only if it is not already in that
                // mode. Any other value is still stored and shows the idle panel.
                if (chronoView.dialMode != mode) {
                    chronoView.dialMode = mode;

                    // Transition 1 is the compass end and 0 the stopwatch end.
                    float target = (mode == DisplayMode.COMPASS) ? 1f : 0f;
                    if (chronoView.modeAnimator != null) {
                        chronoView.modeAnimator.cancel();
                    }
                    if (svcActive) {
                        chronoView.transition = target;
                        chronoView.invalidate();
                    } else {
                        // The animation starts from the current transition rather than the far
                        // end. Reversing at 0.4 therefore runs 0.4 to 0 over 250 ms without a
                        // jump.
                        chronoView.modeAnimator = ValueAnimator.ofFloat(
                                chronoView.transition, target);
                        chronoView.modeAnimator.setDuration(250);
                        chronoView.modeAnimator.setInterpolator(
                                new DecelerateInterpolator(2.2f));
                        chronoView.modeAnimator.addUpdateListener(
                                new TargetAnimatorUpdateListener(7, chronoView));
                        chronoView.modeAnimator.start();
                    }
                }
            }
        }

        switchControls(controlsVisual);

        // Compass mode registers sensors; any other mode unregisters them, which also clears their
        // stale reading flags.
        if (mode == DisplayMode.COMPASS) {
            registerSensors();
        } else {
            unregisterSensors();
        }
    }

    /**
     * Handles only request 1001. A grant repeats the running notification when a start was pending
     * and the stopwatch is still running.
     */
    @Override
    public final void U(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1001) {
            // An empty result array counts as not granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pendingStartTime >= 0 && stopwatch != null && stopwatch.running) {
                    long elapsed = stopwatch.getElapsedMillis();
                    Context ctx = z();
                    if (ctx != null) {
                        StopwatchActionReceiver.showRunningNotification(ctx, elapsed);
                    }
                }
            }
            // Cleared whether the request was granted or not, so a refused request does not leave
            // a start pending.
            pendingStartTime = -1;
        }
    }
}
