/*
 * Shows current weather, air quality, sun times and up to three forecast slots in a fragment, and
 * restyles those views when the theme or fonts change. onViewCreated looks up the views, fills
 * them with dash placeholders and wires the toolbar clicks. onResume subscribes to ThemeManager,
 * FontManager and a display-config broadcast, then asks WeatherManager for fresh data; onPause
 * undoes each of those subscriptions. bindWeather writes a WeatherData into the views, while
 * applyColors and applyTypefaces restyle the same views. onDestroyView drops the view references
 * but keeps currentWeather, so onViewCreated can rebind it when the view is created again.
 */
package app.calculator;

import app.agenda.AlertEntry;
import app.agenda.AppBridge;
import app.agenda.LabelCache;
import app.agenda.WeatherData;
import app.agenda.WeatherManager;
import broadcast.BroadcastHelper;
import app.dispatch.DispatchReceiver;
import app.format.AppStateReader;
import app.launcher.util.LauncherUtils;
import app.support.AppUtils;
import app.theme.FontManager;
import app.theme.RefreshListener;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.y_2;
import androidx.fragment.app.K_2;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.weather.SunPathView;
import zennotec.launcher.opus.ui.weather.UVRingView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as both the theme listener and the font-refresh listener. It registers itself with
 * ThemeManager and FontManager in onResume and removes itself in onPause, so callbacks only arrive
 * while the fragment is resumed.
 */
public class WeatherFragment extends y_2 implements ThemeSelectionListener, RefreshListener {

    public View rootView;
    public View headerPanel;

    public TextView conditionText;
    public TextView detailsText;
    public ImageView refreshButton;
    public ImageView syncButton;
    public TextView feelsLikeText;

    public View dividerFirst;
    public View dividerSecond;

    public ImageView humidityIcon;
    public ImageView pressureIcon;
    public ImageView visibilityIcon;
    public ImageView dewPointIcon;

    public TextView tempRangeText;
    public TextView locationText;
    public ImageView weatherIcon;
    public TextView weatherTypeText;
    public TextView updatedText;
    public UVRingView uvRing;

    public View accentBandA;
    public View accentBandB;
    public View separatorA;
    public View separatorB;
    public View separatorC;

    /**
     * Each card wrapper exposes its label, value, unit, caption and icon views. The code casts
     * these to TextView or ImageView wherever it uses them.
     */
    public LabelCache humidityRow;
    public LabelCache windRow;
    public LabelCache airQualityRow;
    public LabelCache visibilityRow;
    /**
     * Holds the last air quality index from bindWeather so that applyColors can re-tint the value
     * text after a theme change. A value of 0 or less means there is no reading, and the default
     * tint is kept.
     */
    public int airQualityIndex = 0;

    public TextView sunTimeText;
    public SunPathView sunPathView;

    public TextView sunPhaseText;
    public ImageView sunPhaseIcon;
    public TextView subtitleText;
    public TextView sunPhaseLabel;
    public TextView sunHintText;

    /**
     * Forecast slot holders, filled in order from WeatherData.alerts. Slot one takes index 0, slot
     * two index 1 and slot three index 2.
     */
    public ProgressViewHolder forecastDayOne;
    public ProgressViewHolder forecastDayTwo;
    public ProgressViewHolder forecastDayThree;

    /**
     * Last weather received. onDestroyView leaves it set, so onViewCreated can show it again
     * without a new fetch.
     */
    public WeatherData currentWeather;
    /**
     * Rotation animation on the sync button. onPause and onDestroyView cancel it and clear the
     * field.
     */
    public ObjectAnimator refreshAnimator;

    public boolean loading = false;

    /**
     * One receiver instance, created with the fragment. onResume registers it and onPause
     * unregisters it, so the same object must be used for both calls.
     */
    public final DispatchReceiver configReceiver = new DispatchReceiver(3, this);

    /**
     * Clears all-caps before setting the text, because an all-caps transform would still show the
     * capitalized text in upper case. A null label is ignored, which lets callers pass fields that
     * may not exist in the layout.
     */
    public static void setSentenceCase(final TextView label) {
        if (label == null) return;
        label.setAllCaps(false);
        label.setText(AppUtils.capitalize(label.getText().toString()));
    }

    /**
     * Replaces the alpha byte of color and keeps its RGB bits. The channel is round(alpha × 255),
     * so 0.08 gives 20, 0.10 gives 26 (25.5 rounds up), 0.22 gives 56 and 0.85 gives 217. Any
     * alpha already in color is discarded. Alpha from 0 to 1 maps to a channel from 0 to 255.
     */
    public static int withAlpha(final int color, final float alpha) {
        final int channel = Math.round(alpha * 255f);
        return (channel << 24) | (color & 0x00FFFFFF);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater,
                                   @Nullable final ViewGroup container,
                                   @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_weather, container, false);
    }

    @Override
    public final void onDestroyView() {
        // The superclass call runs before the references are cleared, so nothing in it can see a
        // half-cleared state.
        super.onDestroyView();

        // Cancelling the animator first stops it from writing rotation to syncButton after that
        // reference is dropped.
        if (refreshAnimator != null) {
            refreshAnimator.cancel();
            refreshAnimator = null;
        }

        if (rootView != null) rootView.animate().cancel();

        // Dropping every view reference lets the destroyed view tree be released while the
        // fragment instance lives on. The null checks throughout the class rely on these fields
        // being null between onDestroyView and the next onViewCreated.
        rootView = null;
        headerPanel = null;
        feelsLikeText = null;
        detailsText = null;
        conditionText = null;
        refreshButton = null;
        syncButton = null;
        dividerSecond = null;
        dividerFirst = null;
        dewPointIcon = null;
        visibilityIcon = null;
        pressureIcon = null;
        humidityIcon = null;
        updatedText = null;
        weatherTypeText = null;
        locationText = null;
        tempRangeText = null;
        weatherIcon = null;
        uvRing = null;
        accentBandB = null;
        accentBandA = null;
        separatorC = null;
        separatorB = null;
        separatorA = null;
        visibilityRow = null;
        airQualityRow = null;
        windRow = null;
        humidityRow = null;
        sunTimeText = null;
        sunPathView = null;
        sunPhaseLabel = null;
        subtitleText = null;
        sunPhaseText = null;
        sunPhaseIcon = null;
        sunHintText = null;
        forecastDayThree = null;
        forecastDayTwo = null;
        forecastDayOne = null;
        loading = false;
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Mirrors the registrations in onResume. Each listener and the receiver are removed here,
        // so a pause/resume cycle never registers any of them twice.
        ThemeManager.getInstance(requireContext()).removeListener(this);
        FontManager.getInstance(requireContext()).removeListener(this);
        BroadcastHelper.getInstance(requireContext()).unregister(configReceiver);

        // A cancelled animator leaves the button at whatever angle it had reached, so the rotation
        // is reset to 0 by hand.
        if (refreshAnimator != null) {
            refreshAnimator.cancel();
            refreshAnimator = null;
            if (syncButton != null) syncButton.setRotation(0f);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Each listener is registered and its apply method is run at once. Theme or font changes
        // made while the fragment was paused were not delivered, and the immediate call catches
        // those up.
        ThemeManager.getInstance(requireContext()).addListener(this);
        applyColors();

        FontManager.getInstance(requireContext()).addListener(this);
        applyTypefaces();

        // Matches the action that the config receiver listens for while the fragment is resumed.
        final IntentFilter filter = new IntentFilter("zennotec.launcher.opus.DISPLAY_CONFIG_CHANGED");
        BroadcastHelper.getInstance(requireContext()).register(configReceiver, filter);

        // A refresh runs on every resume. It passes false for the animate flag, unlike a manual
        // refresh.
        fetchWeather(false);
    }

    @Override
    public final void onViewCreated(@NonNull final View view,
                                    @Nullable final Bundle savedInstanceState) {
        // Stored for applyColors, which sets its background and walks it for letter spacing in
        // classic mode, and for onDestroyView, which cancels its animations.
        rootView = view;

        headerPanel = view.findViewById(R.id.header_panel);
        conditionText = view.findViewById(R.id.condition_text);
        detailsText = view.findViewById(R.id.details_text);
        refreshButton = view.findViewById(R.id.refresh_button);
        syncButton = view.findViewById(R.id.sync_button);
        feelsLikeText = view.findViewById(R.id.feels_like_text);

        dividerFirst = view.findViewById(R.id.divider_one);
        dividerSecond = view.findViewById(R.id.divider_two);
        humidityIcon = view.findViewById(R.id.icon_humidity);
        pressureIcon = view.findViewById(R.id.icon_pressure);
        visibilityIcon = view.findViewById(R.id.icon_visibility);
        dewPointIcon = view.findViewById(R.id.icon_dew_point);

        tempRangeText = view.findViewById(R.id.temp_range_text);
        locationText = view.findViewById(R.id.location_text);
        weatherIcon = view.findViewById(R.id.weather_icon);
        weatherTypeText = view.findViewById(R.id.weather_type_text);
        updatedText = view.findViewById(R.id.updated_text);
        uvRing = view.findViewById(R.id.uv_ring);
        accentBandA = view.findViewById(R.id.accent_band_one);
        accentBandB = view.findViewById(R.id.accent_band_two);
        separatorA = view.findViewById(R.id.separator_one);
        separatorB = view.findViewById(R.id.separator_two);
        separatorC = view.findViewById(R.id.separator_three);

        // LabelCache.of wraps each card view so the four cards can be handled alike in loops.
        humidityRow = LabelCache.of(view.findViewById(R.id.card_humidity));
        windRow = LabelCache.of(view.findViewById(R.id.card_wind));
        airQualityRow = LabelCache.of(view.findViewById(R.id.card_air_quality));
        visibilityRow = LabelCache.of(view.findViewById(R.id.card_visibility));

        ((TextView) humidityRow.labelView).setText(getString(R.string.label_humidity));
        ((TextView) windRow.labelView).setText(getString(R.string.label_wind));
        ((TextView) airQualityRow.labelView).setText(getString(R.string.label_air_quality));
        ((TextView) visibilityRow.labelView).setText(getString(R.string.label_visibility));

        sunTimeText = view.findViewById(R.id.sun_time_text);
        sunPathView = view.findViewById(R.id.sun_path_view);

        sunPhaseText = view.findViewById(R.id.sun_phase_text);
        sunPhaseIcon = view.findViewById(R.id.sun_phase_icon);
        subtitleText = view.findViewById(R.id.subtitle_text);
        sunPhaseLabel = view.findViewById(R.id.sun_phase_label);
        sunHintText = view.findViewById(R.id.sun_hint_text);

        forecastDayOne = ProgressViewHolder.bind(view.findViewById(R.id.forecast_day_one));
        forecastDayTwo = ProgressViewHolder.bind(view.findViewById(R.id.forecast_day_two));
        forecastDayThree = ProgressViewHolder.bind(view.findViewById(R.id.forecast_day_three));

        // Placeholder values stay visible until bindWeather runs. They are also what classic-mode
        // sentence casing in applyColors works on when no data has arrived yet.
        if (conditionText != null) conditionText.setText("—");
        if (detailsText != null) detailsText.setText("—");
        if (feelsLikeText != null) feelsLikeText.setText(getString(R.string.label_feels_like));
        if (locationText != null) locationText.setText("—°");
        if (weatherTypeText != null) weatherTypeText.setText("—");
        if (updatedText != null) updatedText.setText(getString(R.string.label_updated));

        if (humidityRow != null) humidityRow.bind("—", "", "—");
        if (windRow != null) {
            windRow.bind("—", "", "—");
            // The wind arrow stays hidden until bindWeather gives it a direction and makes it
            // visible.
            final ImageView arrow = (ImageView) windRow.iconView;
            if (arrow != null) arrow.setVisibility(View.GONE);
        }
        if (airQualityRow != null) {
            airQualityRow.bind("—", "", "—");
            // Resetting the index stops applyColors from tinting the placeholder with a stale air
            // quality color.
            airQualityIndex = 0;
        }
        if (visibilityRow != null) visibilityRow.bind("—", "", "—");

        if (subtitleText != null) subtitleText.setText("—");
        if (sunPhaseLabel != null) sunPhaseLabel.setText("—");

        final ProgressViewHolder[] forecastDays = {forecastDayOne, forecastDayTwo, forecastDayThree};
        for (final ProgressViewHolder fd : forecastDays) {
            if (fd == null) continue;
            if (fd.titleText != null) fd.titleText.setText("—");
            if (fd.timeText != null) fd.timeText.setText("—°");
            if (fd.bodyText != null) fd.bodyText.setText("—°");
            // Progress 0 also puts each slot's thumbnail below the 50 cutoff, so applyColors tints
            // it with the dim color.
            fd.setProgress(0);
        }

        // The same listener class serves all three targets. Each target passes a different second
        // argument.
        if (refreshButton != null) refreshButton.setOnClickListener(
                new ToolbarClickListener(this, 0));
        // Unlike the other two targets, syncButton is used here without a null check.
        syncButton.setOnClickListener(new ToolbarClickListener(this, 1));
        if (locationText != null) locationText.setOnClickListener(
                new ToolbarClickListener(this, 2));

        // Typefaces and colors are applied before any data is bound. Classic mode in applyColors
        // then sentence-cases the placeholder label text.
        applyTypefaces();
        applyColors();

        // Restores the last data after the view has been recreated. It runs after styling, so
        // bindWeather's own tints win over the ones set by applyColors.
        if (currentWeather != null) bindWeather(currentWeather);
    }

    @Override
    public final void onRefresh() {
        // Font changes affect only typefaces, so colors are left alone here.
        applyTypefaces();
    }

    @Override
    public final void onThemeSelected(@NonNull final ThemeEvent theme) {
        // Theme changes only recolor views; the theme event itself is not read.
        applyColors();
    }

    /**
     * Reads every color from ThemeManager and writes it onto the views. Most view writes are
     * guarded by null checks. The isAdded check comes first because requireContext throws when the
     * fragment is not attached.
     */
    public final void applyColors() {
        if (!isAdded()) return;

        final ThemeManager tm = ThemeManager.getInstance(requireContext());

        final int bg = tm.getBackgroundColor();
        final int text = tm.getBodyTextColor();
        final int icon = tm.getHintTextColor();
        final int dimText = tm.getDimTextColor();
        // The theme background color doubles as the accent color for icons, bands and the sun
        // path.
        final int primary = bg;
        final boolean classicMode = tm.isClassic();
        // In classic mode icons use the hint text color; otherwise they use the accent.
        final int activeIcon = classicMode ? icon : primary;

        if (rootView != null) rootView.setBackgroundColor(Color.TRANSPARENT);

        if (headerPanel != null) {
            // The header panel only appears outside classic mode.
            headerPanel.setVisibility(classicMode ? View.GONE : View.VISIBLE);
            headerPanel.setBackgroundColor(bg);
        }

        if (conditionText != null) conditionText.setTextColor(text);
        if (detailsText != null) detailsText.setTextColor(icon);
        if (feelsLikeText != null) feelsLikeText.setTextColor(dimText);

        if (refreshButton != null) refreshButton.setColorFilter(activeIcon,
                PorterDuff.Mode.SRC_IN);
        if (syncButton != null) syncButton.setColorFilter(activeIcon,
                PorterDuff.Mode.SRC_IN);

        // Classic mode hides the four detail icons and the forecast overlay and badge images;
        // other modes show them.
        final int iconVisibility = classicMode ? View.GONE : View.VISIBLE;
        if (humidityIcon != null) humidityIcon.setVisibility(iconVisibility);
        if (pressureIcon != null) pressureIcon.setVisibility(iconVisibility);
        if (visibilityIcon != null) visibilityIcon.setVisibility(iconVisibility);
        if (dewPointIcon != null) dewPointIcon.setVisibility(iconVisibility);

        if (humidityIcon != null) humidityIcon.setColorFilter(primary,
                PorterDuff.Mode.SRC_IN);
        if (pressureIcon != null) pressureIcon.setColorFilter(primary,
                PorterDuff.Mode.SRC_IN);
        if (visibilityIcon != null) visibilityIcon.setColorFilter(primary,
                PorterDuff.Mode.SRC_IN);
        if (dewPointIcon != null) dewPointIcon.setColorFilter(primary,
                PorterDuff.Mode.SRC_IN);

        // In classic mode the dividers are body text at 8 percent alpha, which is 20 out of 255.
        // Other modes use the theme's muted color.
        final int dividerColor = classicMode ? withAlpha(text, 0.08f) : tm.getMutedColor();
        if (dividerFirst != null) dividerFirst.setBackgroundColor(dividerColor);
        if (dividerSecond != null) dividerSecond.setBackgroundColor(dividerColor);

        if (tempRangeText != null) tempRangeText.setTextColor(dimText);
        if (locationText != null) locationText.setTextColor(text);
        if (weatherTypeText != null) weatherTypeText.setTextColor(text);
        if (updatedText != null) updatedText.setTextColor(icon);
        if (weatherIcon != null) weatherIcon.setColorFilter(activeIcon, PorterDuff.Mode.SRC_IN);

        // valueColor and labelColor are plain fields, so assigning them does not redraw the ring.
        // The dirty flag calls invalidate only when one of them really changed.
        if (uvRing != null) {
            uvRing.setAccentColor(primary);
            boolean dirty = false;
            if (uvRing.valueColor != text) {
                uvRing.valueColor = text;
                dirty = true;
            }
            if (uvRing.labelColor != dimText) {
                uvRing.labelColor = dimText;
                dirty = true;
            }
            if (dirty) uvRing.invalidate();
        }

        // Classic mode uses body text at alpha 26 for the accent bands. Other modes use the accent
        // at alpha 56.
        final int primaryBand = classicMode ? withAlpha(text, 0.10f) : withAlpha(primary, 0.22f);
        if (accentBandA != null) accentBandA.setBackgroundColor(primaryBand);
        if (accentBandB != null) accentBandB.setBackgroundColor(primaryBand);

        final int separAlpha = withAlpha(text, 0.10f);
        if (separatorA != null) separatorA.setBackgroundColor(separAlpha);
        if (separatorB != null) separatorB.setBackgroundColor(separAlpha);
        if (separatorC != null) separatorC.setBackgroundColor(separAlpha);

        final int cardHint = withAlpha(dimText, 0.32f);
        final LabelCache[] rows = {humidityRow, windRow, airQualityRow, visibilityRow};
        // This loop gives every card value the body text color, including the air quality value.
        for (final LabelCache s : rows) {
            if (s == null) continue;
            ((TextView) s.labelView).setTextColor(dimText);
            ((TextView) s.valueView).setTextColor(text);
            ((TextView) s.unitView).setTextColor(icon);
            ((TextView) s.captionView).setTextColor(cardHint);
            final ImageView arrow = (ImageView) s.iconView;
            if (arrow != null) {
                arrow.setColorFilter(activeIcon, PorterDuff.Mode.SRC_IN);
            }
        }

        // Runs after the loop so the color chosen for the index overrides the plain text color. It
        // is skipped when there is no reading, that is, when the index is 0 or less.
        if (airQualityRow != null && airQualityIndex > 0) {
            ((TextView) airQualityRow.valueView).setTextColor(AppStateReader.aqiColor(airQualityIndex));
        }

        // Outside classic mode the sun texts use the accent at alpha 217.
        final int sunTxt = classicMode ? dimText : withAlpha(primary, 0.85f);
        if (sunTimeText != null) sunTimeText.setTextColor(sunTxt);
        if (sunHintText != null) sunHintText.setTextColor(sunTxt);

        // Same rule as the UV ring: the two color fields are compared first, and invalidate runs
        // only on a change.
        if (sunPathView != null) {
            sunPathView.setAccentColor(primary);
            sunPathView.setBackgroundPunchColor(tm.getTextColor());
            boolean dirty = false;
            if (sunPathView.valueColor != text) {
                sunPathView.valueColor = text;
                dirty = true;
            }
            if (sunPathView.captionColor != dimText) {
                sunPathView.captionColor = dimText;
                dirty = true;
            }
            if (dirty) sunPathView.invalidate();
        }

        if (sunPhaseText != null) sunPhaseText.setTextColor(dimText);
        if (subtitleText != null) subtitleText.setTextColor(text);
        if (sunPhaseLabel != null) sunPhaseLabel.setTextColor(icon);
        if (sunPhaseIcon != null) sunPhaseIcon.setColorFilter(activeIcon, PorterDuff.Mode.SRC_IN);

        final ProgressViewHolder[] forecastDays = {forecastDayOne, forecastDayTwo, forecastDayThree};
        for (final ProgressViewHolder fd : forecastDays) {
            if (fd == null) continue;
            final ImageView fdm = fd.overlayImage;
            final ImageView fdb = fd.badgeImage;
            if (fdb != null) {
                fdb.setVisibility(iconVisibility);
                fdb.setColorFilter(primary, PorterDuff.Mode.SRC_IN);
            }
            if (fdm != null) {
                fdm.setVisibility(iconVisibility);
                fdm.setColorFilter(primary, PorterDuff.Mode.SRC_IN);
            }
            if (fd.iconImage != null) fd.iconImage.setColorFilter(activeIcon,
                    PorterDuff.Mode.SRC_IN);
            if (fd.titleText != null) fd.titleText.setTextColor(dimText);
            if (fd.timeText != null) fd.timeText.setTextColor(text);
            if (fd.subtitleText != null) fd.subtitleText.setTextColor(dimText);
            if (fd.bodyText != null) fd.bodyText.setTextColor(icon);
            final ImageView fdImg = fd.thumbnailImage;
            if (fdImg != null) {
                // The thumbnail tint depends on the slot's current progress. At 50 or more it gets
                // the active icon color, and below 50 it gets the dim color, matching the rule
                // bindWeather uses.
                fdImg.setColorFilter(fd.progress >= 50 ? activeIcon : dimText, PorterDuff.Mode.SRC_IN);
                fd.updateImageAlpha();
            }
            fd.updateTextColor(dimText, activeIcon);
        }

        /* Classic mode: reset letter spacing across the view tree, then sentence-case
           the weather labels (the air quality card label is left as is). */
        if (classicMode && rootView != null) {
            // Letter spacing is reset over the whole tree first, then a few labels are
            // sentence-cased. setSentenceCase reads each label's current text, so the result
            // depends on what was bound before this call.
            AppUtils.resetLetterSpacing(rootView);
            final TextView[] captions = {tempRangeText, sunTimeText, sunHintText, sunPhaseText};
            for (final TextView txt : captions) setSentenceCase(txt);

            final LabelCache[] cards = {humidityRow, windRow, airQualityRow, visibilityRow};
            for (final LabelCache s : cards) if (s != null && s != airQualityRow) {
                setSentenceCase((TextView) s.labelView);
            }

            final ProgressViewHolder[] fcasts = {forecastDayOne, forecastDayTwo, forecastDayThree};
            for (final ProgressViewHolder fd : fcasts) if (fd != null) {
                setSentenceCase(fd.titleText);
            }
        }
    }

    /**
     * Applies two font sets: the system regular, medium and bold faces, and FontManager's own bold
     * and medium faces, chosen per view. It returns early when the fragment is not attached, for
     * the same reason as applyColors.
     */
    public final void applyTypefaces() {
        if (!isAdded()) return;

        final FontManager fontManager = FontManager.getInstance(requireContext());
        final Typeface regular = fontManager.getSystemRegularFont();
        final Typeface medium = fontManager.getSystemMediumFont();
        final Typeface bold = fontManager.getSystemBoldFont();
        final Typeface customBold = fontManager.getBoldFont();
        final Typeface customMedium = fontManager.getMediumFont();

        if (conditionText != null) conditionText.setTypeface(regular);
        if (detailsText != null) detailsText.setTypeface(customBold);
        if (feelsLikeText != null) feelsLikeText.setTypeface(bold);
        if (tempRangeText != null) tempRangeText.setTypeface(bold);
        if (locationText != null) locationText.setTypeface(regular);
        if (weatherTypeText != null) weatherTypeText.setTypeface(customBold);
        if (updatedText != null) updatedText.setTypeface(customMedium);

        // Changing a Paint's typeface does not redraw the view that owns it, so the custom views
        // are invalidated by hand.
        if (uvRing != null) {
            uvRing.titlePaint.setTypeface(bold);
            uvRing.valuePaint.setTypeface(regular);
            uvRing.riskPaint.setTypeface(customMedium);
            uvRing.invalidate();
        }

        final LabelCache[] cards = {humidityRow, windRow, airQualityRow, visibilityRow};
        for (final LabelCache s : cards) {
            if (s == null) continue;
            ((TextView) s.labelView).setTypeface(bold);
            ((TextView) s.valueView).setTypeface(regular);
            ((TextView) s.unitView).setTypeface(customBold);
            ((TextView) s.captionView).setTypeface(customMedium);
        }

        if (sunTimeText != null) sunTimeText.setTypeface(medium);
        if (sunHintText != null) sunHintText.setTypeface(medium);

        if (sunPathView != null) {
            sunPathView.captionPaint.setTypeface(bold);
            sunPathView.valuePaint.setTypeface(regular);
            sunPathView.invalidate();
        }

        if (sunPhaseText != null) sunPhaseText.setTypeface(bold);
        if (subtitleText != null) subtitleText.setTypeface(regular);
        if (sunPhaseLabel != null) sunPhaseLabel.setTypeface(customBold);

        final ProgressViewHolder[] forecastDays = {forecastDayOne, forecastDayTwo, forecastDayThree};
        for (final ProgressViewHolder fd : forecastDays) {
            if (fd == null) continue;
            if (fd.titleText != null) fd.titleText.setTypeface(bold);
            if (fd.dateText != null) fd.dateText.setTypeface(regular);
            if (fd.timeText != null) fd.timeText.setTypeface(regular);
            if (fd.subtitleText != null) fd.subtitleText.setTypeface(customMedium);
            if (fd.bodyText != null) fd.bodyText.setTypeface(regular);
            if (fd.percentText != null) fd.percentText.setTypeface(customMedium);
        }
    }

    /**
     * Writes one WeatherData into the views. A null argument returns at once and leaves whatever
     * is on screen.
     */
    public final void bindWeather(@Nullable final WeatherData weather) {
        if (weather == null) return;

        final Context ctx = requireContext();

        if (conditionText != null) {
            // A missing city name shows as a dash. Text is lower-cased in the device locale.
            final String city = weather.cityName != null ? weather.cityName : "—";
            conditionText.setText(city.toLowerCase(Locale.getDefault()));
        }

        if (detailsText != null) {
            // Joins region, country and formatted local time with " · ", skipping empty parts. For
            // example, region "A", no country and time "10:30" gives "A · 10:30". If all three are
            // empty the text is a dash.
            final StringBuilder sb = new StringBuilder();
            if (weather.region != null && !weather.region.isEmpty())
                sb.append(weather.region);
            if (weather.country != null && !weather.country.isEmpty()) {
                if (sb.length() > 0) sb.append(" · ");
                sb.append(weather.country);
            }
            final String localTime = AppStateReader.formatLocalTime(ctx, weather.localTime);
            if (!localTime.isEmpty()) {
                if (sb.length() > 0) sb.append(" · ");
                sb.append(localTime);
            }
            detailsText.setText(sb.length() == 0 ? "—" : sb.toString());
        }

        // formatLocalTime is called a second time here. An empty result is shown as a dash inside
        // the label_updated_at string.
        if (feelsLikeText != null) {
            final String localTime = AppStateReader.formatLocalTime(ctx, weather.localTime);
            feelsLikeText.setText(getString(R.string.label_updated_at,
                    localTime.isEmpty() ? "—" : localTime));
        }

        if (locationText != null) {
            locationText.setText(AppStateReader.formatTemperature(weather.currentTempC, ctx));
        }
        if (weatherIcon != null) {
            weatherIcon.setImageResource(
                    LauncherUtils.weatherIconFor(weather.conditionLabel, weather.isDay));
            // The icon is tinted with the current theme background color right away, without
            // waiting for applyColors.
            weatherIcon.setColorFilter(
                    ThemeManager.getInstance(requireContext()).getBackgroundColor(),
                    PorterDuff.Mode.SRC_IN);
        }
        if (weatherTypeText != null) {
            final String condition = weather.conditionLabel != null ? weather.conditionLabel : "—";
            weatherTypeText.setText(condition.toLowerCase(Locale.getDefault()));
        }
        if (updatedText != null) {
            updatedText.setText(getString(R.string.label_updated_value,
                    AppStateReader.formatValue(weather.feelsLike, ctx)));
        }

        // The ring is given weather.isDayFlag.
        if (uvRing != null) uvRing.setUv(weather.isDayFlag);

        if (humidityRow != null) {
            humidityRow.bind(
                    Integer.toString(weather.uvIndex),
                    "%",
                    getString(R.string.label_aod,
                            AppStateReader.formatValue(weather.pm10, ctx)));
        }

        if (windRow != null) {
            final String speed = AppStateReader.formatMeasure(weather.precipMm, ctx);
            // Units follow the AppBridge Fahrenheit setting: mph when it is on, km/h otherwise.
            final String unit = AppBridge.getInstance(ctx).isFahrenheit() ? "mph" : "km/h";
            final String caption = weather.windCaption != null && !weather.windCaption.isEmpty()
                    ? weather.windCaption : "—";
            final String dew = AppStateReader.formatMeasure(weather.dewPoint, ctx);
            windRow.bind(speed, unit, getString(R.string.label_next_city, caption, dew));

            // The arrow is shown, because onViewCreated hid it, and then rotated by
            // weather.cloudCover degrees.
            final float deg = weather.cloudCover;
            final ImageView arrow = (ImageView) windRow.iconView;
            if (arrow != null) {
                arrow.setVisibility(View.VISIBLE);
                arrow.setRotation(deg);
            }
        }

        if (airQualityRow != null) {
            // Stored before binding so a later applyColors can re-tint the value. Labels by range:
            // 0 or less is a dash, up to 50 GOOD, up to 100 SATISF., up to 200 MODERATE, up to 300
            // POOR, up to 400 V.POOR, and above that SEVERE. For example, 75 gives SATISF.
            airQualityIndex = weather.airQualityIndex;
            final String aqiVal = airQualityIndex > 0
                    ? Integer.toString(airQualityIndex) : "—";
            final String aqiStatus;
            if (airQualityIndex <= 0) aqiStatus = "—";
            else if (airQualityIndex <= 50) aqiStatus = "GOOD";
            else if (airQualityIndex <= 100) aqiStatus = "SATISF.";
            else if (airQualityIndex <= 200) aqiStatus = "MODERATE";
            else if (airQualityIndex <= 300) aqiStatus = "POOR";
            else if (airQualityIndex <= 400) aqiStatus = "V.POOR";
            else aqiStatus = "SEVERE";
            airQualityRow.bind(aqiVal, "", aqiStatus);
            // Tinted only for a real reading. Otherwise the text keeps the color applyColors last
            // gave it.
            if (airQualityIndex > 0)
                ((TextView) airQualityRow.valueView).setTextColor(AppStateReader.aqiColor(airQualityIndex));
        }

        if (visibilityRow != null) {
            // When the Fahrenheit setting is on, the distance is multiplied by 0.621371 and
            // labeled "mi". For example, 10 becomes 6.21371, which rounds to "6".
            float dist = weather.visibility;
            if (AppBridge.getInstance(ctx).isFahrenheit()) dist *= 0.621371f;
            final String distVal = String.valueOf(Math.round(dist));
            final String distUnit = AppBridge.getInstance(ctx).isFahrenheit()
                    ? "mi" : "km";
            visibilityRow.bind(distVal, distUnit,
                    getString(R.string.label_uv,
                            weather.airQualityIndex));
        }

        // The four time fields are plain assignments that do not redraw by themselves. invalidate
        // only schedules a redraw, so calling it twice still gives one frame with all four values.
        if (sunPathView != null) {
            sunPathView.dayStartTime = weather.iconUrl;
            sunPathView.dayEndTime = weather.sunsetTime;
            sunPathView.timeZoneId = weather.conditionText;
            sunPathView.invalidate();

            sunPathView.nightStartTime = weather.timeZoneId;
            sunPathView.nightEndTime = weather.lastUpdated;
            sunPathView.invalidate();

            sunPathView.setDayMode(weather.isDay);
        }

        if (sunPhaseIcon != null) {
            sunPhaseIcon.setImageResource(K_2.i(weather.conditionCode));
            sunPhaseIcon.setColorFilter(
                    ThemeManager.getInstance(requireContext()).getBackgroundColor(),
                    PorterDuff.Mode.SRC_IN);
        }
        if (subtitleText != null) {
            // An empty or null sunriseTime shows as a dash.
            final String sunrise = weather.sunriseTime != null
                    && !weather.sunriseTime.isEmpty() ? weather.sunriseTime : "—";
            subtitleText.setText(sunrise);
        }
        if (sunPhaseLabel != null) {
            final String phase = weather.conditionCode != null
                    ? weather.conditionCode : "—";
            sunPhaseLabel.setText(phase.toLowerCase(Locale.getDefault()));
        }

        // Without an alerts array the forecast slots are left untouched, keeping their
        // placeholders or earlier values.
        if (weather.alerts == null) return;

        final ThemeManager tm = ThemeManager.getInstance(requireContext());
        final int buttonText = tm.getBackgroundColor();
        final int text = tm.getBodyTextColor();
        final int icon = tm.getHintTextColor();
        final int dim = tm.getDimTextColor();

        final ProgressViewHolder[] forecastDays = {forecastDayOne, forecastDayTwo, forecastDayThree};
        // Slot i reads alerts[i]. Slots past the end of the array show placeholders, so one alert
        // fills the first slot and resets the other two.
        for (int i = 0, n = forecastDays.length; i < n; i++) {
            final ProgressViewHolder fv = forecastDays[i];
            if (fv == null) continue;
            final TextView title = fv.titleText;
            final TextView value = fv.timeText;
            final ImageView img = fv.iconImage;
            final TextView bodyText = fv.bodyText;
            final TextView badgeText = fv.dateText;

            // Placeholder slots hide the icon, show the date badge and use the dim color with
            // progress 0.
            if (i >= weather.alerts.length) {
                /* No entry for this slot: show placeholders. */
                if (title != null) title.setText("—");
                if (value != null) value.setText("—°");
                if (bodyText != null) bodyText.setText("—°");
                if (value != null) value.setTextColor(dim);
                if (bodyText != null) bodyText.setTextColor(dim);
                fv.setProgress(0);
                if (img != null) img.setVisibility(View.GONE);
                if (badgeText != null) {
                    badgeText.setVisibility(View.VISIBLE);
                    badgeText.setTextColor(dim);
                }
                continue;
            }

            final AlertEntry a = weather.alerts[i];
            // Undoes the placeholder state a slot may still have from an earlier bind with fewer
            // alerts.
            if (img != null) img.setVisibility(View.VISIBLE);
            if (badgeText != null) badgeText.setVisibility(View.GONE);
            if (value != null) value.setTextColor(text);
            if (bodyText != null) bodyText.setTextColor(icon);

            // headline is parsed as a yyyy-MM-dd date using a US-locale parser, so digits parse
            // the same on every device. It is then shown as the weekday abbreviation in the device
            // locale, upper-cased, such as "MON" in English. A parse failure is swallowed and the
            // title stays a dash.
            String dateOnly = "—";
            if (a.headline != null && !a.headline.isEmpty()) {
                try {
                    final SimpleDateFormat inputFmt = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.US);
                    final SimpleDateFormat outputFmt = new SimpleDateFormat("EEE",
                            Locale.getDefault());
                    final Date parsedDate = inputFmt.parse(a.headline);
                    if (parsedDate != null) {
                        final Calendar cal = Calendar.getInstance();
                        cal.setTime(parsedDate);
                        dateOnly = outputFmt.format(cal.getTime()).toUpperCase(Locale.getDefault());
                    }
                } catch (final Exception ignored) {
                }
            }

            if (title != null) title.setText(dateOnly);

            final String maxTemp = AppStateReader.formatTemperature(
                    a.confidence, requireContext());
            final String minTemp = AppStateReader.formatTemperature(
                    a.threshold, requireContext());
            if (value != null) value.setText(maxTemp);
            if (bodyText != null) bodyText.setText(minTemp);

            // The slot icon is chosen from a.instructions and always uses the day variant.
            final int aid = LauncherUtils.weatherIconFor(
                    a.instructions, true);
            if (img != null) {
                img.setImageResource(aid);
                img.setColorFilter(buttonText, PorterDuff.Mode.SRC_IN);
            }

            // Progress is set before the thumbnail tint because the tint reads fv.progress. At 50
            // or more it uses the theme background color, and below 50 it uses dim.
            fv.setProgress(a.priority);

            final ImageView fdImg = fv.thumbnailImage;
            if (fdImg != null) {
                fdImg.setColorFilter(
                        fv.progress >= 50 ? buttonText : dim,
                        PorterDuff.Mode.SRC_IN);
                fv.updateImageAlpha();
            }
            fv.updateTextColor(dim, buttonText);
        }
    }

    /**
     * Asks WeatherManager for weather for the city stored in AppBridge. The animate flag is handed
     * to the callback object. It does nothing unless the fragment is attached and has a view,
     * because the result is written into views.
     */
    public final void fetchWeather(final boolean animate) {
        if (!isAdded() || getView() == null) return;
        final String loc = AppBridge.getInstance(requireContext()).getWeatherCity();
        WeatherManager.getInstance(requireContext()).fetchWeather(loc,
                new RotationStopListener(this, animate));
    }
}
