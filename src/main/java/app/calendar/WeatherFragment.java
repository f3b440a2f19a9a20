/*
 * Drives a weather panel that shows a clock, a date, current conditions, a humidity and wind row
 * and three forecast slots, with most views duplicated across a collapsed and an expanded panel
 * that setImmersive swaps between. Z() looks up the views, shows initial text, wires click
 * listeners and a display-config receiver, and creates the two tick tasks; V() posts those tasks,
 * starts the idle pulse animations and asks WeatherManager for data, and T() and P() stop or
 * cancel that work again. bindWeather writes one WeatherData into both view sets and keeps it in
 * currentWeather, so onThemeSelected can render it again without a fetch. isLightTheme, backed by
 * ThemeManager.isClassic, decides visibility, letter spacing, shadows and upper-casing throughout.
 * The refreshing flag links startRefresh with applyTextColors and updateLastUpdatedText, which
 * leave the updated labels alone while it is set.
 */
package app.calendar;

import app.support.AppUtils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.y_2;

import app.agenda.AlertEntry;
import app.agenda.AnimHolder;
import app.agenda.AppBridge;
import app.agenda.WeatherData;
import app.agenda.WeatherManager;
import broadcast.BroadcastHelper;
import app.dispatch.DispatchReceiver;
import feedback.ViewFeedback;
import app.format.AppStateReader;
import colors.ColorUtils;
import app.layout.LayoutChangeListener;
import app.launcher.LauncherHelpers;
import app.launcher.util.LauncherUtils;
import app.layout.LayoutFactory;
import app.theme.FontManager;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.touch.TouchFeedback;
import app.wallpaper.ui.SharedState;

import zennotec.launcher.opus.ui.weather.OrbitWeatherActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A fragment that displays weather information, switching between a collapsed and
 * expanded view. It receives weather data from a {@link WeatherManager},
 * formats it for display, manages the visibility state of views, and applies
 * theme-based styling and font changes in response to user actions and system events.
 */
public class WeatherFragment extends y_2 implements ThemeSelectionListener {

    /**
     * Registered with themeFonts in V() and removed in T(); both steps only happen once Z() has
     * assigned themeFonts.
     */
    public final ResultCallback settingsListener = new ResultCallback(3, this);

    // --- View Fields ---
    // These fields are populated when the view is created and represent the UI components
    // of the weather layout.
    public TextView clockText;
    public TextView dateText;
    public TextView feelsLikeLabel;
    public TextView temperatureText;
    public TextView conditionText;
    public TextView locationText;
    public TextView windText;
    public TextView rangeText;
    public TextView updatedText;
    public View dividerView;
    public ImageView weatherIcon;
    /**
     * Hidden in light mode by updateLayoutForMode and given a looping alpha pulse in V() when
     * animation is allowed.
     */
    public View pulseView;
    public View glowViewPrimary;
    public View glowViewSecondary;
    public View hiddenPanelPrimary;
    public View hiddenPanelSecondary;
    /**
     * Its text is a string resource set in updateLayoutForMode; in light mode it is
     * sentence-cased.
     */
    public TextView statusText;
    public TextView rangeTextSecondary;
    public ImageView leftIcon;
    /**
     * Spun during a manual refresh; T() and resetRefreshIcon put its rotation back to 0.
     */
    public ImageView refreshIcon;

    // --- Layout Mode Fields ---
    public AnimHolder[] forecastSlots;
    /**
     * Root of the compact layout; setImmersive hides it when expanding and shows it again when
     * collapsing.
     */
    public View collapsedPanel;
    /**
     * Root of the larger layout; many fields below are second copies of the compact views, and
     * bindWeather, updateClock and applyTypefaces write both copies of each pair.
     */
    public View expandedPanel;
    public TextView clockTextSecondary;
    public TextView dateTextSecondary;
    public TextView feelsLikeText;
    public TextView temperatureTextSecondary;
    public TextView conditionTextSecondary;
    public TextView locationTextSecondary;
    public TextView windTextSecondary;
    public TextView rangeTextTertiary;
    public ImageView sideIconPrimary;
    public ImageView sideIconSecondary;
    public TextView updatedTextSecondary;
    /**
     * bindWeather fills this label from weatherData.uvIndex with a percent sign, or an em dash
     * when uvIndex is 0 or below.
     */
    public TextView humidityText;
    /**
     * bindWeather writes AppStateReader.formatSpeed of weatherData.precipMm here, with a unit
     * chosen by the Fahrenheit setting.
     */
    public TextView windSpeedText;
    public TextView humidityValueText;
    /**
     * Receives the same condition icon as weatherIcon, but with its own opacity in
     * applyTextColors.
     */
    public ImageView bigIcon;
    public View extraDivider;
    public ImageView leftSideIcon;
    public ImageView rightSideIcon;
    /**
     * Second set of three forecast slots; bindWeather fills slot i of this array and of
     * forecastSlots from the same alert entry, so both show the same labels.
     */
    public AnimHolder[] secondaryForecastSlots;

    // --- Manager & State Fields ---
    public boolean expanded = false;
    /**
     * Assigned in Z(); V() only fetches when it is set, so a V() before Z() skips the fetch.
     */
    public WeatherManager weatherRepository;
    /**
     * FontManager instance assigned in Z(); applyTypefaces does nothing while it is null.
     */
    public FontManager themeFonts;
    /**
     * Created and registered through BroadcastHelper in Z(); kept in a field so P() can unregister
     * it.
     */
    public DispatchReceiver displayConfigReceiver;
    /**
     * Two separate feedback objects, each attached to one panel in Z() next to that panel's click
     * listener.
     */
    public final TouchFeedback collapsedTouchFeedback = new TouchFeedback();
    public final TouchFeedback expandedTouchFeedback = new TouchFeedback();

    // --- Animators & Runnables ---
    public ValueAnimator fadeAnimator;
    /**
     * Loops pulseView alpha between 1.0 and 0.2; a new one is built on each V() when SharedState
     * is inactive, T() pauses it and P() cancels it.
     */
    public ObjectAnimator pulseAnimator;
    /**
     * Loops temperatureText alpha between 1.0 and 0.85; it is built, paused and cancelled at the
     * same points as pulseAnimator.
     */
    public ObjectAnimator temperaturePulseAnimator;
    /**
     * Pulses updatedText alpha during a refresh; stopRefreshPulse, T() and P() cancel it and set
     * it to null.
     */
    public ObjectAnimator refreshPulseAnimator;
    /**
     * Produces values 0 to 360 every 700 ms through WeatherAnimationListener during a refresh;
     * startRefresh replaces any earlier one, and resetRefreshIcon, T() and P() cancel and drop it.
     */
    public ValueAnimator refreshSpinAnimator;
    public WeatherViewUpdateTask updatedRunnable;
    /**
     * Main-looper handler created lazily in V() and reused; T() removes clockTask from it but
     * keeps the handler.
     */
    public Handler uiHandler;
    /**
     * Created in Z() and posted by V(), so Z() has to run before V().
     */
    public ClockTickTask clockTask;
    /**
     * Created lazily in V(); P() removes retryTask and sets it to null, so the next V() builds a
     * new handler.
     */
    public Handler retryHandler;
    /**
     * Created in Z(); V() removes any pending post of it before posting again.
     */
    public ClockTickTask retryTask;
    /**
     * Value that bindWeather last shown in humidityValueText, taken from weatherData.isDayFlag;
     * applyTextColors picks AppStateReader.colorForIndex when it is above 0 and the primary colour
     * otherwise.
     */
    public int lastHumidity;
    /**
     * Last data given to bindWeather, or null before the first bind; onThemeSelected binds it
     * again so theme-dependent casing and colours update.
     */
    public WeatherData currentWeather;

    /**
     * Pauses live work: it removes the pending clock and retry posts and pauses the looping alpha
     * animators, while the refresh animators are cancelled and dropped. It turns off the hardware
     * layers that V() enabled and unregisters the font and theme listeners. A spin that is cut off
     * leaves the refresh icon at rotation 0 and alpha 0.55.
     */
    @Override
    public final void T() {
        this.a0 = true;
        if (this.uiHandler != null) {
            this.uiHandler.removeCallbacks(this.clockTask);
        }
        if (this.retryHandler != null) {
            this.retryHandler.removeCallbacks(this.retryTask);
        }
        if (this.pulseAnimator != null) {
            this.pulseAnimator.pause();
        }
        if (this.fadeAnimator != null) {
            this.fadeAnimator.pause();
        }
        if (this.temperaturePulseAnimator != null) {
            this.temperaturePulseAnimator.pause();
        }
        if (this.refreshPulseAnimator != null) {
            this.refreshPulseAnimator.cancel();
            // Refresh animators are cancelled rather than paused; startRefresh builds new ones
            // when needed.
            this.refreshPulseAnimator = null;
        }
        if (this.refreshSpinAnimator != null) {
            this.refreshSpinAnimator.cancel();
            this.refreshSpinAnimator = null;
            if (this.refreshIcon != null) {
                this.refreshIcon.setRotation(0.0f);
                this.refreshIcon.setAlpha(0.55f);
            }
        }
        if (this.temperatureText != null) {
            // Layer type 0 is LAYER_TYPE_NONE, undoing the hardware layer that V() set on the same
            // three views.
            this.temperatureText.setLayerType(0, null);
        }
        if (this.glowViewPrimary != null) {
            this.glowViewPrimary.setLayerType(0, null);
        }
        if (this.glowViewSecondary != null) {
            this.glowViewSecondary.setLayerType(0, null);
        }
        if (this.themeFonts != null) {
            this.themeFonts.removeListener(this.settingsListener);
        }
        // The ThemeManager removal is only attempted while z() is non-null.
        if (z() != null) {
            ThemeManager.getInstance(f0()).removeListener(this);
        }
    }

    // --- Rendering & Update Methods ---

    @Override
    public final void V() {
        // Resumes work: it posts clockTask and retryTask on main-looper handlers, fetches weather
        // for the city that AppBridge stores, and moves the glow views and the temperature onto
        // hardware layers. Unless SharedState is active, it also starts the idle pulses. It ends
        // by registering the font and theme listeners and applying the current theme at once.
        String city;
        this.a0 = true;
        // Handlers use the main looper, so the posted tasks run on the UI thread.
        if (this.uiHandler == null) {
            this.uiHandler = new Handler(Looper.getMainLooper());
        }
        this.uiHandler.post(this.clockTask);
        if (this.retryHandler == null) {
            this.retryHandler = new Handler(Looper.getMainLooper());
        }
        // Removing first means repeated V() calls leave only one pending post of retryTask from
        // here.
        this.retryHandler.removeCallbacks(this.retryTask);
        this.retryHandler.post(this.retryTask);
        if (this.weatherRepository != null) {
            city = AppBridge.getInstance(f0()).getWeatherCity();
            // The city is read from AppBridge on every V(), so a changed city is used by the next
            // fetch; WeatherCallback mode 2 receives the result.
            this.weatherRepository.fetchWeather(city, new WeatherCallback(this, 2));
        }
        if (this.glowViewPrimary != null) {
            // Type 2 is LAYER_TYPE_HARDWARE, used while these views have their alpha animated; T()
            // sets them back to LAYER_TYPE_NONE.
            this.glowViewPrimary.setLayerType(2, null);
        }
        if (this.glowViewSecondary != null) {
            this.glowViewSecondary.setLayerType(2, null);
        }
        if (this.temperatureText != null) {
            this.temperatureText.setLayerType(2, null);
        }
        // An active SharedState skips all decorative animation here; startRefresh and setImmersive
        // check the same flag and use fixed alpha values instead.
        if (!SharedState.getInstance(f0()).active) {
            if (this.pulseView != null) {
                // Repeat mode 2 is REVERSE and repeat count -1 is INFINITE, so the alpha goes back
                // and forth between 1.0 and 0.2, one second each way.
                this.pulseAnimator = ObjectAnimator.ofFloat(this.pulseView, "alpha", 1.0f, 0.2f);
                this.pulseAnimator.setDuration(1000);
                this.pulseAnimator.setRepeatMode(2);
                this.pulseAnimator.setRepeatCount(-1);
                this.pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                this.pulseAnimator.setStartDelay(0);
                this.pulseAnimator.start();
            }
            // Uses the primary glow view when it exists and otherwise the secondary one; the task
            // goes through that view's post, so it runs on the UI thread.
            View view = this.glowViewPrimary != null ? this.glowViewPrimary : this.glowViewSecondary;
            if (view != null) {
                view.post(new WeatherViewUpdateTask(this, 1));
            }
            if (this.temperatureText != null) {
                // A softer 1.0 to 0.85 effect on the temperature, three seconds each way, starting
                // 750 ms after the pulse view.
                this.temperaturePulseAnimator = ObjectAnimator.ofFloat(this.temperatureText, "alpha", 1.0f, 0.85f);
                this.temperaturePulseAnimator.setDuration(3000);
                this.temperaturePulseAnimator.setRepeatCount(-1);
                this.temperaturePulseAnimator.setRepeatMode(2);
                this.temperaturePulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                this.temperaturePulseAnimator.setStartDelay(750);
                this.temperaturePulseAnimator.start();
            }
        }
        if (this.themeFonts != null) {
            this.themeFonts.addListener(this.settingsListener);
            // Applied again here because the listener was off since T(), so font changes made in
            // that gap would otherwise not show.
            applyTypefaces();
        }
        ThemeManager.getInstance(f0()).addListener(this);
        // Calling onThemeSelected directly applies the current theme even if no theme event comes
        // after registration.
        onThemeSelected(ThemeManager.getInstance(f0()).theme);
    }

    @Override
    public final void P() {
        // Cleanup: it unregisters the display-config receiver, removes any pending
        // updatedRunnable, cancels all five animators and removes retryTask before dropping
        // retryHandler. Unlike T(), it cancels the pulse animators instead of pausing them.
        this.a0 = true;
        if (this.displayConfigReceiver != null) {
            try {
                // Any exception from unregistering is ignored.
                BroadcastHelper.getInstance(f0()).unregisterReceiver(this.displayConfigReceiver);
            } catch (Exception unused) {
            }
        }
        if (this.updatedRunnable != null && this.updatedText != null) {
            this.updatedText.removeCallbacks(this.updatedRunnable);
            this.updatedRunnable = null;
        }
        if (this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
        }
        if (this.fadeAnimator != null) {
            this.fadeAnimator.cancel();
        }
        if (this.temperaturePulseAnimator != null) {
            this.temperaturePulseAnimator.cancel();
        }
        if (this.refreshPulseAnimator != null) {
            this.refreshPulseAnimator.cancel();
            this.refreshPulseAnimator = null;
        }
        if (this.refreshSpinAnimator != null) {
            this.refreshSpinAnimator.cancel();
            this.refreshSpinAnimator = null;
        }
        // With the handler set to null, the next V() creates a new one.
        if (this.retryHandler != null) {
            this.retryHandler.removeCallbacks(this.retryTask);
            this.retryHandler = null;
        }
    }

    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        // Inflates with attachToRoot false, so the returned view is not yet added to container.
        return inflater.inflate(2131558515, container, false);
    }

    @Override
    public final void Z(View view, Bundle savedInstanceState) {
        // Looks up every view by id, builds both three-slot forecast arrays, shows initial text,
        // applies fonts, layout mode, theme and colours, and attaches click handlers and the
        // display-config receiver. Most second-set views are null-checked, so they may be missing
        // from the layout. temperatureText, conditionText and locationText are used without a
        // check and must exist. clockTask and retryTask are created near the end, and V() depends
        // on them.
        AppBridge appBridge = AppBridge.getInstance(f0());
        this.clockText = (TextView) view.findViewById(2131363987);
        this.dateText = (TextView) view.findViewById(2131363640);
        this.feelsLikeLabel = (TextView) view.findViewById(2131363755);
        this.temperatureText = (TextView) view.findViewById(2131363974);
        this.conditionText = (TextView) view.findViewById(2131363633);
        this.locationText = (TextView) view.findViewById(2131363780);
        this.windText = (TextView) view.findViewById(2131363993);
        this.rangeText = (TextView) view.findViewById(2131363990);
        this.updatedText = (TextView) view.findViewById(2131363775);
        this.dividerView = view.findViewById(2131364249);
        this.weatherIcon = (ImageView) view.findViewById(2131362711);
        this.pulseView = view.findViewById(2131364235);
        this.glowViewPrimary = view.findViewById(2131364226);
        this.glowViewSecondary = view.findViewById(2131364227);
        this.hiddenPanelPrimary = view.findViewById(2131363529);
        this.hiddenPanelSecondary = view.findViewById(2131362436);
        this.statusText = (TextView) view.findViewById(2131363992);
        this.rangeTextSecondary = (TextView) view.findViewById(2131363627);
        this.leftIcon = (ImageView) view.findViewById(2131362709);
        this.refreshIcon = (ImageView) view.findViewById(2131362713);
        // Each AnimHolder groups a time label, a temperature label and an icon; every slot passes
        // the same value 25 to the constructor.
        this.forecastSlots = new AnimHolder[]{
                new AnimHolder((TextView) view.findViewById(2131363699), (TextView) view.findViewById(2131363706), (ImageView) view.findViewById(2131362655), 25),
                new AnimHolder((TextView) view.findViewById(2131363700), (TextView) view.findViewById(2131363707), (ImageView) view.findViewById(2131362656), 25),
                new AnimHolder((TextView) view.findViewById(2131363701), (TextView) view.findViewById(2131363708), (ImageView) view.findViewById(2131362657), 25)
        };
        this.collapsedPanel = view.findViewById(2131362159);
        this.expandedPanel = view.findViewById(2131362367);
        this.clockTextSecondary = (TextView) view.findViewById(2131363988);
        this.dateTextSecondary = (TextView) view.findViewById(2131363641);
        this.feelsLikeText = (TextView) view.findViewById(2131363756);
        this.temperatureTextSecondary = (TextView) view.findViewById(2131363975);
        this.conditionTextSecondary = (TextView) view.findViewById(2131363634);
        this.locationTextSecondary = (TextView) view.findViewById(2131363781);
        this.windTextSecondary = (TextView) view.findViewById(2131363994);
        this.rangeTextTertiary = (TextView) view.findViewById(2131363991);
        this.sideIconPrimary = (ImageView) view.findViewById(2131362623);
        this.sideIconSecondary = (ImageView) view.findViewById(2131362617);
        this.updatedTextSecondary = (TextView) view.findViewById(2131363776);
        this.humidityText = (TextView) view.findViewById(2131363745);
        this.windSpeedText = (TextView) view.findViewById(2131364019);
        this.humidityValueText = (TextView) view.findViewById(2131363571);
        this.bigIcon = (ImageView) view.findViewById(2131362712);
        this.extraDivider = view.findViewById(2131364236);
        this.leftSideIcon = (ImageView) view.findViewById(2131362710);
        this.rightSideIcon = (ImageView) view.findViewById(2131362714);
        this.secondaryForecastSlots = new AnimHolder[]{
                new AnimHolder((TextView) view.findViewById(2131363702), (TextView) view.findViewById(2131363709), (ImageView) view.findViewById(2131362658), 25),
                new AnimHolder((TextView) view.findViewById(2131363703), (TextView) view.findViewById(2131363710), (ImageView) view.findViewById(2131362659), 25),
                new AnimHolder((TextView) view.findViewById(2131363704), (TextView) view.findViewById(2131363711), (ImageView) view.findViewById(2131362660), 25)
        };
        // Text shown until bindWeather replaces it with fetched data.
        this.temperatureText.setText("28°");
        this.conditionText.setText(D(2131953054));
        String city = appBridge.getWeatherCityLabel();
        // A city equal to "New York" in any case gets a fixed label; any other name is upper-cased
        // unless the light theme is on, so "paris" shows as "PARIS" in the other themes.
        if ("New York".equalsIgnoreCase(city) || "New York".equalsIgnoreCase(city)) {
            city = "NEW YORK, US";
        } else if (!isLightTheme()) {
            city = city.toUpperCase(Locale.getDefault());
        }
        this.locationText.setText(city);
        if (this.temperatureTextSecondary != null) {
            this.temperatureTextSecondary.setText("28°");
        }
        if (this.conditionTextSecondary != null) {
            this.conditionTextSecondary.setText(D(2131953054));
        }
        if (this.locationTextSecondary != null) {
            this.locationTextSecondary.setText(city);
        }
        // Visibility 8 is GONE and 0 is VISIBLE: the divider and both hidden panels start gone,
        // while the status and secondary range labels are shown.
        if (this.dividerView != null) {
            this.dividerView.setVisibility(8);
        }
        if (this.hiddenPanelPrimary != null) {
            this.hiddenPanelPrimary.setVisibility(8);
        }
        if (this.hiddenPanelSecondary != null) {
            this.hiddenPanelSecondary.setVisibility(8);
        }
        if (this.statusText != null) {
            this.statusText.setVisibility(0);
        }
        if (this.rangeTextSecondary != null) {
            this.rangeTextSecondary.setVisibility(0);
        }
        // These singletons must be set before applyTypefaces, which returns early while themeFonts
        // is null, and before V() uses them.
        this.weatherRepository = WeatherManager.getInstance(f0());
        this.themeFonts = FontManager.getInstance(f0());
        applyTypefaces();
        updateLayoutForMode();
        LauncherHelpers.applyTheme(view, ThemeManager.getInstance(f0()));
        applyTextColors();
        // Set after LauncherHelpers.applyTheme and applyTextColors, so the strong colour on both
        // feels-like labels wins over anything those calls set.
        if (this.feelsLikeLabel != null) {
            this.feelsLikeLabel.setTextColor(ThemeManager.getInstance(f0()).getStrongColor());
        }
        if (this.feelsLikeText != null) {
            this.feelsLikeText.setTextColor(ThemeManager.getInstance(f0()).getStrongColor());
        }
        // The integer given to WeatherClickListener chooses its action; across these views the
        // values 0 to 11 are each used once.
        this.temperatureText.setOnClickListener(new WeatherClickListener(this, 0));
        if (this.temperatureTextSecondary != null) {
            this.temperatureTextSecondary.setOnClickListener(new WeatherClickListener(this, 6));
        }
        this.conditionText.setOnClickListener(new WeatherClickListener(this, 7));
        this.locationText.setOnClickListener(new WeatherClickListener(this, 8));
        if (this.leftIcon != null) {
            this.leftIcon.setOnClickListener(new WeatherClickListener(this, 9));
        }
        if (this.refreshIcon != null) {
            this.refreshIcon.setOnClickListener(new WeatherClickListener(this, 10));
        }
        if (this.conditionTextSecondary != null) {
            this.conditionTextSecondary.setOnClickListener(new WeatherClickListener(this, 11));
        }
        if (this.locationTextSecondary != null) {
            this.locationTextSecondary.setOnClickListener(new WeatherClickListener(this, 1));
        }
        if (this.leftSideIcon != null) {
            this.leftSideIcon.setOnClickListener(new WeatherClickListener(this, 2));
        }
        if (this.rightSideIcon != null) {
            this.rightSideIcon.setOnClickListener(new WeatherClickListener(this, 3));
        }
        if (this.collapsedPanel != null) {
            this.collapsedPanel.setOnClickListener(new WeatherClickListener(this, 4));
            // Touch feedback is attached only together with the click listener, so a missing panel
            // gets neither.
            this.collapsedTouchFeedback.attach(this.collapsedPanel);
        }
        if (this.expandedPanel != null) {
            this.expandedPanel.setOnClickListener(new WeatherClickListener(this, 5));
            this.expandedTouchFeedback.attach(this.expandedPanel);
        }
        view.addOnLayoutChangeListener(new LayoutChangeListener(7, this));
        // The receiver reacts to the display-config-changed action through BroadcastHelper; P()
        // unregisters it.
        this.displayConfigReceiver = new DispatchReceiver(26, this);
        BroadcastHelper.getInstance(f0()).registerReceiver(this.displayConfigReceiver, new IntentFilter("zennotec.launcher.opus.DISPLAY_CONFIG_CHANGED"));
        appBridge.getWeatherCity();
        // Built last in Z(); V() posts both tasks, so they must exist before V() runs.
        this.clockTask = new ClockTickTask(this, 0);
        this.retryTask = new ClockTickTask(this, 1);
        // Fills the updated label from the stored timestamp straight away instead of waiting for a
        // tick.
        updateLastUpdatedText();
    }

    @Override
    public final void onThemeSelected(ThemeEvent themeEvent) {
        // Restyles the fragment when z() is non-null: a theme pass over the root view, feels-like
        // colours, and icon tints (the hint colour on classic, the background colour otherwise).
        // It then reapplies colours, fonts and layout mode, redraws the clock, and binds
        // currentWeather again if it is set, so theme-dependent casing of the location and
        // forecast labels updates.
        if (z() != null) {
            ThemeManager themeManager = ThemeManager.getInstance(f0());
            if (getView() != null) {
                LauncherHelpers.applyTheme(getView(), themeManager);
            }
            boolean isClassic = themeManager.isClassic();
            if (this.feelsLikeLabel != null) {
                this.feelsLikeLabel.setTextColor(themeManager.getStrongColor());
            }
            if (this.weatherIcon != null) {
                this.weatherIcon.setColorFilter(isClassic ? themeManager.getHintTextColor() : themeManager.getBackgroundColor());
            }
            if (this.feelsLikeText != null) {
                this.feelsLikeText.setTextColor(themeManager.getStrongColor());
            }
            if (this.bigIcon != null) {
                this.bigIcon.setColorFilter(isClassic ? themeManager.getHintTextColor() : themeManager.getBackgroundColor());
            }
            applyTextColors();
            applyTypefaces();
            updateLayoutForMode();
            // Redrawing the clock also formats the date again, so its upper-casing follows the new
            // theme.
            updateClock();
            if (this.currentWeather != null) {
                bindWeather(this.currentWeather);
            }
        }
    }

    /**
     * True only when z() is non-null and ThemeManager reports classic; otherwise callers use the
     * upper-case, letter-spaced style.
     */
    public final boolean isLightTheme() {
        return z() != null && ThemeManager.getInstance(f0()).isClassic();
    }

    /**
     * Switches the decorative style by theme. In light mode the feels-like labels, pulse, glows,
     * extra divider and side icons are GONE, letter spacing is 0 and text gets a shadow. In other
     * themes those views are VISIBLE, spacing runs from 0.03 to 0.12 em and no shadow is drawn.
     */
    public final void updateLayoutForMode() {
        boolean lightTheme = isLightTheme();
        // 8 is GONE and 0 is VISIBLE; one value covers every decorative view listed below.
        int secondary_tertiary_visibility = lightTheme ? 8 : 0;
        if (this.feelsLikeLabel != null) {
            this.feelsLikeLabel.setVisibility(secondary_tertiary_visibility);
        }
        if (this.feelsLikeText != null) {
            this.feelsLikeText.setVisibility(secondary_tertiary_visibility);
        }
        if (this.pulseView != null) {
            this.pulseView.setVisibility(secondary_tertiary_visibility);
        }
        if (this.extraDivider != null) {
            this.extraDivider.setVisibility(secondary_tertiary_visibility);
        }
        if (this.glowViewPrimary != null) {
            this.glowViewPrimary.setVisibility(secondary_tertiary_visibility);
        }
        if (this.glowViewSecondary != null) {
            this.glowViewSecondary.setVisibility(secondary_tertiary_visibility);
        }
        if (this.sideIconPrimary != null) {
            this.sideIconPrimary.setVisibility(secondary_tertiary_visibility);
        }
        if (this.sideIconSecondary != null) {
            this.sideIconSecondary.setVisibility(secondary_tertiary_visibility);
        }
        if (this.statusText != null) {
            // In light mode the label is sentence-cased, so "ABC DEF" becomes "Abc def"; the
            // isEmpty check keeps substring(0, 1) from throwing on an empty string.
            String label = D(2131953041);
            if (lightTheme && !label.isEmpty()) {
                String lower = label.toLowerCase(Locale.getDefault());
                label = lower.substring(0, 1).toUpperCase(Locale.getDefault()) + lower.substring(1);
            }
            this.statusText.setText(label);
        }
        // Letter spacing is in ems; each value drops to 0 in light mode.
        setLetterSpacingSafe(this.clockText, lightTheme ? 0.0f : 0.03f);
        setLetterSpacingSafe(this.clockTextSecondary, lightTheme ? 0.0f : 0.03f);
        setLetterSpacingSafe(this.dateText, lightTheme ? 0.0f : 0.06f);
        setLetterSpacingSafe(this.dateTextSecondary, lightTheme ? 0.0f : 0.06f);
        setLetterSpacingSafe(this.locationText, lightTheme ? 0.0f : 0.1f);
        setLetterSpacingSafe(this.locationTextSecondary, lightTheme ? 0.0f : 0.1f);
        setLetterSpacingSafe(this.statusText, lightTheme ? 0.0f : 0.12f);
        setLetterSpacingSafe(this.updatedText, lightTheme ? 0.0f : 0.06f);
        setLetterSpacingSafe(this.updatedTextSecondary, lightTheme ? 0.0f : 0.06f);
        setLetterSpacingSafe(this.windText, lightTheme ? 0.0f : 0.08f);
        setLetterSpacingSafe(this.windTextSecondary, lightTheme ? 0.0f : 0.08f);
        if (this.forecastSlots != null) {
            for (AnimHolder holder : this.forecastSlots) {
                setLetterSpacingSafe((TextView) holder.timeText, lightTheme ? 0.0f : 0.08f);
            }
        }
        if (this.secondaryForecastSlots != null) {
            for (AnimHolder holder2 : this.secondaryForecastSlots) {
                setLetterSpacingSafe((TextView) holder2.timeText, lightTheme ? 0.0f : 0.08f);
            }
        }
        // dark only picks the shadow colour, and it matters only when lightTheme is true.
        boolean dark = z() != null && ThemeManager.getInstance(f0()).isDark();
        // One list holds every single text view of both sets; forecast labels are handled by the
        // loops that follow.
        for (TextView textView : new TextView[]{this.clockText, this.clockTextSecondary, this.dateText, this.dateTextSecondary, this.temperatureText, this.temperatureTextSecondary, this.conditionText, this.conditionTextSecondary, this.locationText, this.locationTextSecondary, this.statusText, this.rangeTextSecondary, this.windText, this.rangeText, this.updatedText, this.updatedTextSecondary, this.windTextSecondary, this.rangeTextTertiary, this.humidityText, this.windSpeedText, this.humidityValueText}) {
            applyTextShadow(textView, lightTheme, dark);
        }
        if (this.forecastSlots != null) {
            for (AnimHolder holder3 : this.forecastSlots) {
                applyTextShadow((TextView) holder3.timeText, lightTheme, dark);
                applyTextShadow((TextView) holder3.tempText, lightTheme, dark);
            }
        }
        if (this.secondaryForecastSlots != null) {
            for (AnimHolder holder4 : this.secondaryForecastSlots) {
                applyTextShadow((TextView) holder4.timeText, lightTheme, dark);
                applyTextShadow((TextView) holder4.tempText, lightTheme, dark);
            }
        }
    }

    /**
     * Accepts a null view and skips it, so callers can pass views the layout may lack.
     */
    public static void setLetterSpacingSafe(TextView textView, float spacing) {
        if (textView != null) {
            textView.setLetterSpacing(spacing);
        }
    }

    /**
     * Light mode draws an 11 px blurred shadow moved 2 px down: white (-1) with alpha 220 on dark
     * themes, black (-16777216) with alpha 160 otherwise. Other modes clear the shadow with radius
     * 0 and colour 0.
     */
    public static void applyTextShadow(TextView textView, boolean lightTheme, boolean dark) {
        if (textView != null) {
            if (lightTheme) {
                textView.setShadowLayer(11.0f, 0.0f, 2.0f, dark ? ColorUtils.withAlpha(-1, 220) : ColorUtils.withAlpha(-16777216, 160));
            } else {
                textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            }
        }
    }

    /**
     * Maps a condition label to an icon by substring tests in a fixed order, so the first matching
     * group wins: "Thunderstorm with rain" contains "rain" and gets the rain icon before "thunder"
     * is checked. Matching ignores case through the default locale, and text that matches nothing
     * gets the last resource. condition must not be null.
     */
    public static int weatherIconFor(String condition) {
        String lower = condition.toLowerCase(Locale.getDefault());
        if (lower.contains("sunny") || lower.contains("clear")) {
            return 2131231215;
        }
        if (lower.contains("cloud") || lower.contains("overcast")) {
            return 2131231206;
        }
        if (lower.contains("rain") || lower.contains("drizzle")) {
            return 2131231211;
        }
        if (lower.contains("snow") || lower.contains("sleet")) {
            return 2131231214;
        }
        if (lower.contains("thunder") || lower.contains("storm")) {
            return 2131231216;
        }
        if (lower.contains("fog") || lower.contains("mist")) {
            return 2131231207;
        }
        return 2131231120;
    }

    /**
     * Resolves three colours with AppUtils.resolveTextColor levels 0, 1 and 2 and gives them out
     * by role. Values and temperatures get level 0, wind and forecast times level 1, and the
     * status label level 2. Classic themes use these levels for condition text and tints, while
     * other themes use ThemeManager's text or background colour. Nothing happens while z() is
     * null.
     */
    public final void applyTextColors() {
        if (z() != null) {
            ThemeManager themeManager = ThemeManager.getInstance(f0());
            if (this.dividerView != null) {
                // The divider uses the dim text colour with alpha 77.
                this.dividerView.setBackgroundColor(ColorUtils.withAlpha(themeManager.getDimTextColor(), 77));
            }
            if (this.weatherIcon != null) {
                // Opacity is 0.92 on dark themes and 0.7 otherwise; bigIcon below uses 0.92 and
                // 0.55.
                this.weatherIcon.setAlpha(themeManager.isDark() ? 0.92f : 0.7f);
            }
            boolean isClassic = themeManager.isClassic();
            int primaryColor = AppUtils.resolveTextColor(themeManager, 0);
            int secondaryColor = AppUtils.resolveTextColor(themeManager, 1);
            int tertiaryColor = AppUtils.resolveTextColor(themeManager, 2);
            if (this.conditionText != null) {
                this.conditionText.setTextColor(isClassic ? primaryColor : themeManager.getTextColor());
            }
            if (this.windText != null) {
                this.windText.setTextColor(secondaryColor);
            }
            if (this.rangeText != null) {
                this.rangeText.setTextColor(primaryColor);
            }
            if (this.statusText != null) {
                this.statusText.setTextColor(tertiaryColor);
            }
            if (this.rangeTextSecondary != null) {
                this.rangeTextSecondary.setTextColor(primaryColor);
            }
            if (this.forecastSlots != null) {
                for (AnimHolder holder : this.forecastSlots) {
                    TextView timeText = (TextView) holder.timeText;
                    if (timeText != null) {
                        timeText.setTextColor(secondaryColor);
                    }
                    TextView tempText = (TextView) holder.tempText;
                    if (tempText != null) {
                        tempText.setTextColor(primaryColor);
                    }
                    ImageView iconView = (ImageView) holder.iconView;
                    if (iconView != null) {
                        iconView.setColorFilter(isClassic ? secondaryColor : themeManager.getBackgroundColor());
                    }
                }
            }
            // Skipped while refreshing, so the body text colour set by startRefresh stays in
            // place.
            if (this.updatedText != null && !this.refreshing) {
                this.updatedText.setTextColor(primaryColor);
            }
            if (this.bigIcon != null) {
                this.bigIcon.setAlpha(!themeManager.isDark() ? 0.55f : 0.92f);
            }
            if (this.conditionTextSecondary != null) {
                this.conditionTextSecondary.setTextColor(isClassic ? primaryColor : themeManager.getTextColor());
            }
            if (this.windTextSecondary != null) {
                this.windTextSecondary.setTextColor(isClassic ? secondaryColor : themeManager.getBackgroundColor());
            }
            if (this.rangeTextTertiary != null) {
                this.rangeTextTertiary.setTextColor(primaryColor);
            }
            if (this.humidityText != null) {
                this.humidityText.setTextColor(primaryColor);
            }
            if (this.windSpeedText != null) {
                this.windSpeedText.setTextColor(primaryColor);
            }
            if (this.humidityValueText != null) {
                // Repeats the choice bindWeather made: colorForIndex for a stored value above 0,
                // the primary colour otherwise.
                this.humidityValueText.setTextColor(this.lastHumidity > 0 ? AppStateReader.colorForIndex(this.lastHumidity) : primaryColor);
            }
            if (this.secondaryForecastSlots != null) {
                for (AnimHolder secondaryHolder : this.secondaryForecastSlots) {
                    TextView timeText2 = (TextView) secondaryHolder.timeText;
                    if (timeText2 != null) {
                        timeText2.setTextColor(isClassic ? secondaryColor : themeManager.getTextColor());
                    }
                    TextView tempText2 = (TextView) secondaryHolder.tempText;
                    if (tempText2 != null) {
                        tempText2.setTextColor(primaryColor);
                    }
                    ImageView iconView2 = (ImageView) secondaryHolder.iconView;
                    if (iconView2 != null) {
                        iconView2.setColorFilter(isClassic ? secondaryColor : themeManager.getBackgroundColor());
                    }
                }
            }
            if (this.updatedTextSecondary != null && !this.refreshing) {
                this.updatedTextSecondary.setTextColor(primaryColor);
            }
        }
    }

    /**
     * Gives out five FontManager typefaces by role: system regular for clocks and current
     * temperatures, system bold for feels-like labels, system medium for the humidity and wind
     * row, and medium for dates, location, status and updated labels. Most other labels get bold.
     * Secondary forecast times use system bold while the first set's forecast times use bold. Does
     * nothing until Z() sets themeFonts.
     */
    public final void applyTypefaces() {
        if (this.themeFonts != null) {
            Typeface systemRegularFont = this.themeFonts.getSystemRegularFont();
            Typeface systemMediumFont = this.themeFonts.getSystemMediumFont();
            Typeface systemBoldFont = this.themeFonts.getSystemBoldFont();
            Typeface boldFont = this.themeFonts.getBoldFont();
            Typeface mediumFont = this.themeFonts.getMediumFont();
            if (this.clockText != null) {
                this.clockText.setTypeface(systemRegularFont);
            }
            if (this.temperatureText != null) {
                this.temperatureText.setTypeface(systemRegularFont);
            }
            if (this.rangeText != null) {
                this.rangeText.setTypeface(boldFont);
            }
            if (this.forecastSlots != null) {
                for (AnimHolder holder : this.forecastSlots) {
                    TextView tempText = (TextView) holder.tempText;
                    if (tempText != null) {
                        tempText.setTypeface(boldFont);
                    }
                }
            }
            if (this.feelsLikeLabel != null) {
                this.feelsLikeLabel.setTypeface(systemBoldFont);
            }
            if (this.conditionText != null) {
                this.conditionText.setTypeface(boldFont);
            }
            if (this.windText != null) {
                this.windText.setTypeface(boldFont);
            }
            if (this.rangeTextSecondary != null) {
                this.rangeTextSecondary.setTypeface(boldFont);
            }
            if (this.dateText != null) {
                this.dateText.setTypeface(mediumFont);
            }
            if (this.locationText != null) {
                this.locationText.setTypeface(mediumFont);
            }
            if (this.statusText != null) {
                this.statusText.setTypeface(mediumFont);
            }
            if (this.forecastSlots != null) {
                for (AnimHolder holder2 : this.forecastSlots) {
                    TextView timeText = (TextView) holder2.timeText;
                    if (timeText != null) {
                        timeText.setTypeface(boldFont);
                    }
                }
            }
            if (this.updatedText != null) {
                this.updatedText.setTypeface(mediumFont);
            }
            if (this.clockTextSecondary != null) {
                this.clockTextSecondary.setTypeface(systemRegularFont);
            }
            if (this.temperatureTextSecondary != null) {
                this.temperatureTextSecondary.setTypeface(systemRegularFont);
            }
            if (this.feelsLikeText != null) {
                this.feelsLikeText.setTypeface(systemBoldFont);
            }
            if (this.conditionTextSecondary != null) {
                this.conditionTextSecondary.setTypeface(boldFont);
            }
            if (this.windTextSecondary != null) {
                this.windTextSecondary.setTypeface(boldFont);
            }
            if (this.rangeTextTertiary != null) {
                this.rangeTextTertiary.setTypeface(boldFont);
            }
            if (this.dateTextSecondary != null) {
                this.dateTextSecondary.setTypeface(mediumFont);
            }
            if (this.locationTextSecondary != null) {
                this.locationTextSecondary.setTypeface(mediumFont);
            }
            if (this.updatedTextSecondary != null) {
                this.updatedTextSecondary.setTypeface(mediumFont);
            }
            if (this.humidityText != null) {
                this.humidityText.setTypeface(systemMediumFont);
            }
            if (this.windSpeedText != null) {
                this.windSpeedText.setTypeface(systemMediumFont);
            }
            if (this.humidityValueText != null) {
                this.humidityValueText.setTypeface(systemMediumFont);
            }
            if (this.secondaryForecastSlots != null) {
                for (AnimHolder secondaryHolder : this.secondaryForecastSlots) {
                    TextView timeText2 = (TextView) secondaryHolder.timeText;
                    if (timeText2 != null) {
                        timeText2.setTypeface(systemBoldFont);
                    }
                    TextView tempText2 = (TextView) secondaryHolder.tempText;
                    if (tempText2 != null) {
                        tempText2.setTypeface(boldFont);
                    }
                }
            }
        }
    }

    // --- Helper Methods ---

    public final void updateClock() {
        // Formats the current time and date and writes them to both clock and date labels; 24-hour
        // mode gives "14:05" and 12-hour mode "2:05 PM" in an English locale. The date shows
        // weekday, day, month name and year with a middle dot after the weekday. Does nothing
        // unless both clockText and dateText exist.
        String pattern;
        if (this.clockText != null && this.dateText != null) {
            AppBridge appBridge = AppBridge.getInstance(f0());
            if (appBridge.use24HourFormat()) {
                pattern = "HH:mm";
            } else {
                pattern = "h:mm a";
            }
            SimpleDateFormat timeFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            // Both formatters use the default locale, so day and month names are localised.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE · d MMMM yyyy", Locale.getDefault());
            Date now = new Date();
            String timeText = timeFormat.format(now);
            String dateText = dateFormat.format(now);
            // Themes other than light show the date in upper case, like the location label.
            if (!isLightTheme()) {
                dateText = dateText.toUpperCase(Locale.getDefault());
            }
            if (this.clockText != null) {
                this.clockText.setText(timeText);
                this.clockText.setAlpha(1.0f);
                // Each call sets the clock to full opacity and fades it to 0.7 over 100 ms;
                // WeatherViewUpdateTask mode 0 runs when that fade ends.
                this.clockText.animate().alpha(0.7f).setDuration(100).withEndAction(new WeatherViewUpdateTask(this, 0)).start();
            }
            this.dateText.setText(dateText);
            if (this.clockTextSecondary != null) {
                this.clockTextSecondary.setText(timeText);
            }
            if (this.dateTextSecondary != null) {
                this.dateTextSecondary.setText(dateText);
            }
        }
    }

    /**
     * Turns the stored timestamp into a relative label and does nothing while refreshing. The
     * ranges are under 60 s, under 60 min, under 24 h, exactly one day, and more days. For
     * example, 7,500,000 ms elapsed gives 7500 s, then 125 min, then 2 h, so the hours string is
     * formatted with 2. A missing or non-positive timestamp picks a separate string.
     */
    public final void updateLastUpdatedText() {
        if (this.updatedText != null && H() && !this.refreshing) {
            // Reads the preferences file and key that saveLastUpdatedTime writes; the default 0
            // means no update has been recorded.
            SharedPreferences sharedPreferences = f0().getSharedPreferences("opus_prefs", 0);
            long timestamp = sharedPreferences.getLong("weather_last_updated_millis", 0);
            String relativeTime;
            if (timestamp <= 0) {
                relativeTime = D(2131953053);
            } else {
                long elapsed = System.currentTimeMillis() - timestamp;
                // A timestamp in the future counts as 0 elapsed and falls in the under-a-minute
                // range.
                long seconds = (elapsed >= 0 ? elapsed : 0) / 1000;
                if (seconds < 60) {
                    relativeTime = D(2131953034);
                } else {
                    long minutes = seconds / 60;
                    if (minutes < 60) {
                        relativeTime = E(2131953058, minutes);
                    } else {
                        long hours = minutes / 60;
                        if (hours < 24) {
                            relativeTime = E(2131953057, hours);
                        } else {
                            long days = hours / 24;
                            // Integer division means 24 to 47 hours give days == 1 and the
                            // singular string, and 48 hours gives 2.
                            if (days == 1) {
                                relativeTime = D(2131953059);
                            } else {
                                relativeTime = E(2131953056, days);
                            }
                        }
                    }
                }
            }
            // Both updated labels get the same relative text.
            this.updatedText.setText(relativeTime);
            if (this.updatedTextSecondary != null) {
                this.updatedTextSecondary.setText(relativeTime);
            }
        }
    }

    /**
     * Manual refresh, run only when H() is true and z() is non-null. It starts the spinner, sets
     * refreshing, recolours and relabels both updated texts, and pulses their alpha unless
     * SharedState is active. Then it clears WeatherManager's cache and fetches again, with
     * WeatherCallback mode 0 receiving the result.
     */
    public final void startRefresh() {
        String cityLabel;
        if (H() && z() != null) {
            if (this.refreshIcon != null) {
                if (this.refreshSpinAnimator != null) {
                    this.refreshSpinAnimator.cancel();
                }
                // Any previous spinner is cancelled first, so repeated taps leave one running.
                this.refreshSpinAnimator = ValueAnimator.ofFloat(0.0f, 360.0f);
                this.refreshSpinAnimator.setDuration(700L);
                this.refreshSpinAnimator.setRepeatCount(-1);
                this.refreshSpinAnimator.setInterpolator(new LinearInterpolator());
                this.refreshSpinAnimator.addUpdateListener(new WeatherAnimationListener(this, 2));
                this.refreshSpinAnimator.start();
            }
            if (this.updatedText != null && H()) {
                // A pending label update and any running pulse are stopped first, so they cannot
                // overwrite the refreshing text.
                if (this.updatedRunnable != null && this.updatedText != null) {
                    this.updatedText.removeCallbacks(this.updatedRunnable);
                    this.updatedRunnable = null;
                }
                stopRefreshPulse();
                // Set before the recolouring, so from here on applyTextColors and
                // updateLastUpdatedText skip these labels.
                this.refreshing = true;
                ThemeManager themeManager = ThemeManager.getInstance(f0());
                this.updatedText.setTextColor(themeManager.getBodyTextColor());
                this.updatedText.setText(D(2131953060));
                if (this.updatedTextSecondary != null) {
                    this.updatedTextSecondary.setTextColor(themeManager.getBodyTextColor());
                    this.updatedTextSecondary.setText(D(2131953060));
                }
                if (!SharedState.getInstance(f0()).active) {
                    // Alpha goes back and forth between 0.35 and 0.6 every 500 ms; only
                    // updatedText is animated directly, and WeatherAnimationListener mode 1 gets
                    // each frame.
                    this.refreshPulseAnimator = ObjectAnimator.ofFloat(this.updatedText, "alpha", 0.35f, 0.6f);
                    this.refreshPulseAnimator.setDuration(500L);
                    this.refreshPulseAnimator.setRepeatCount(-1);
                    this.refreshPulseAnimator.setRepeatMode(2);
                    this.refreshPulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    this.refreshPulseAnimator.addUpdateListener(new WeatherAnimationListener(this, 1));
                    this.refreshPulseAnimator.start();
                } else {
                    // With animation suppressed, both labels stay at a fixed half opacity instead.
                    this.updatedText.setAlpha(0.5f);
                    if (this.updatedTextSecondary != null) {
                        this.updatedTextSecondary.setAlpha(0.5f);
                    }
                }
            }
            cityLabel = AppBridge.getInstance(f0()).getWeatherCity();
            // The cache is cleared before this fetch, unlike the fetch in V().
            WeatherManager.getInstance(f0()).clearCache();
            WeatherManager.getInstance(f0()).fetchWeather(cityLabel, new WeatherCallback(this, 0));
        }
    }

    /**
     * Gives touch feedback on the tapped view and then launches OrbitWeatherActivity, only when
     * H() is true and z() is non-null.
     */
    public final void openWeatherDetails(View sourceView) {
        if (H() && z() != null) {
            com.bumptech.glide.d.v(sourceView, 1);
            ViewFeedback.perform(sourceView);
            OrbitWeatherActivity.launch(f0());
        }
    }

    /**
     * Stops the refresh pulse and leaves the two labels at different resting alphas, 0.35 for
     * updatedText and 0.55 for updatedTextSecondary; the alphas are set even when no pulse was
     * running.
     */
    public final void stopRefreshPulse() {
        if (this.refreshPulseAnimator != null) {
            this.refreshPulseAnimator.cancel();
            this.refreshPulseAnimator = null;
        }
        if (this.updatedText != null) {
            this.updatedText.setAlpha(0.35f);
        }
        if (this.updatedTextSecondary != null) {
            this.updatedTextSecondary.setAlpha(0.55f);
        }
    }

    // Records the moment of the latest weather update for the "updated" label.
    public static void saveLastUpdatedTime(WeatherFragment fragment) {
        // Does nothing while z() is null; otherwise it stores System.currentTimeMillis under the
        // key that updateLastUpdatedText reads, and apply() writes it in the background.
        if (fragment.z() == null) {
            return;
        }
        fragment.f0().getSharedPreferences("opus_prefs", 0).edit()
                .putLong("weather_last_updated_millis", System.currentTimeMillis()).apply();
    }

    /**
     * Cancels and drops the spinner whatever the view state, then sets both refresh icons back to
     * rotation 0 when refreshIcon exists and H() is true. With restorePulse, both icons are tinted
     * with the highlight colour at full opacity, and WeatherViewUpdateTask mode 4 runs 500 ms
     * later on refreshIcon.
     */
    public static void resetRefreshIcon(WeatherFragment fragment, boolean restorePulse) {
        if (fragment.refreshSpinAnimator != null) {
            fragment.refreshSpinAnimator.cancel();
            fragment.refreshSpinAnimator = null;
        }
        if (fragment.refreshIcon != null && fragment.H()) {
            fragment.refreshIcon.setRotation(0.0f);
            if (fragment.rightSideIcon != null) {
                fragment.rightSideIcon.setRotation(0.0f);
            }
            if (restorePulse) {
                ThemeManager themeManager = ThemeManager.getInstance(fragment.f0());
                fragment.refreshIcon.setColorFilter(themeManager.getHighlightColor());
                fragment.refreshIcon.setAlpha(1.0f);
                if (fragment.rightSideIcon != null) {
                    fragment.rightSideIcon.setColorFilter(themeManager.getHighlightColor());
                    fragment.rightSideIcon.setAlpha(1.0f);
                }
                fragment.refreshIcon.postDelayed(new WeatherViewUpdateTask(fragment, 4), 500L);
            }
        }
    }

    /**
     * Shows the expanded panel for true and the collapsed one for false; a call that matches the
     * current state, or a missing panel, changes nothing. With SharedState active or z() null the
     * swap is instant. Otherwise expanding hides the collapsed panel at once and passes a fade to
     * alpha 1 (80 ms delay, 200 ms) to T_2.u. Collapsing fades the expanded panel out over 150 ms
     * and leaves the rest to WeatherViewUpdateTask mode 2.
     */
    public final void setImmersive(boolean isExpanded) {
        if (this.collapsedPanel != null && this.expandedPanel != null) {
            if (this.expanded != isExpanded) {
                this.expanded = isExpanded;
                // Cancelling both view animations first stops a half-finished fade from running on
                // into the new state.
                this.collapsedPanel.animate().cancel();
                this.expandedPanel.animate().cancel();
                // z() is checked first, so SharedState is only looked up while z() is non-null.
                if (z() == null || SharedState.getInstance(f0()).active) {
                    if (isExpanded) {
                        // The panel being shown is forced to alpha 1 in case a cancelled fade left
                        // it partly transparent.
                        this.collapsedPanel.setVisibility(8);
                        this.expandedPanel.setAlpha(1.0f);
                        this.expandedPanel.setVisibility(0);
                        return;
                    }
                    this.expandedPanel.setVisibility(8);
                    this.collapsedPanel.setAlpha(1.0f);
                    this.collapsedPanel.setVisibility(0);
                } else if (isExpanded) {
                    this.collapsedPanel.setVisibility(8);
                    // Starts from alpha 0 so the fade begins from invisible.
                    this.expandedPanel.setAlpha(0.0f);
                    this.expandedPanel.setVisibility(0);
                    T_2.u(this.expandedPanel.animate().alpha(1.0f).setStartDelay(80).setDuration(200));
                } else {
                    // The collapsed panel is not changed here; the end action runs after the 150
                    // ms fade-out.
                    this.expandedPanel.animate().alpha(0.0f).setStartDelay(0).setDuration(150).setInterpolator(new AccelerateInterpolator()).withEndAction(new WeatherViewUpdateTask(this, 2)).start();
                }
            }
        }
    }

    // --- Data Binding ---

    public final void bindWeather(WeatherData weatherData) {
        // Writes one WeatherData into both view sets and keeps it in currentWeather; nothing
        // happens unless H() is true, z() is non-null and temperatureText exists. Temperatures go
        // through AppStateReader.formatTemperature, and icons come from weatherIconFor on the
        // condition label. The alerts array feeds both the range text and the forecast slots.
        if (H() && z() != null && this.temperatureText != null) {
            this.currentWeather = weatherData;
            String tempCelsius = AppStateReader.formatTemperature(weatherData.currentTempC, f0());
            // Name plus country, upper-cased outside light mode: "Lyon" and "FR" become "LYON,
            // FR".
            String location = weatherData.locationName + ", " + weatherData.country;
            if (!isLightTheme()) {
                location = location.toUpperCase(Locale.getDefault());
            }
            this.temperatureText.setText(tempCelsius);
            this.conditionText.setText(weatherData.conditionLabel);
            this.locationText.setText(location);
            if (this.temperatureTextSecondary != null) {
                this.temperatureTextSecondary.setText(tempCelsius);
            }
            if (this.conditionTextSecondary != null) {
                this.conditionTextSecondary.setText(weatherData.conditionLabel);
            }
            if (this.locationTextSecondary != null) {
                this.locationTextSecondary.setText(location);
            }
            if (this.humidityText != null) {
                this.humidityText.setText(weatherData.uvIndex > 0 ? LayoutFactory.appendAndBuild(new StringBuilder(), weatherData.uvIndex, "%") : "—");
            }
            if (this.windSpeedText != null) {
                // The unit follows AppBridge.isFahrenheit: " mph" when true, " km/h" otherwise.
                String formattedPrecip = AppStateReader.formatSpeed(weatherData.precipMm, f0()) + (AppBridge.getInstance(f0()).isFahrenheit() ? " mph" : " km/h");
                this.windSpeedText.setText(formattedPrecip);
            }
            if (this.humidityValueText != null) {
                // Kept so applyTextColors can reapply the colour later. A value of 0 or less shows
                // a dash in the primary colour.
                this.lastHumidity = weatherData.isDayFlag;
                if (this.lastHumidity > 0) {
                    this.humidityValueText.setText(Integer.toString(this.lastHumidity));
                    this.humidityValueText.setTextColor(AppStateReader.colorForIndex(weatherData.isDayFlag));
                } else {
                    this.humidityValueText.setText("—");
                    // The same level-0 colour that applyTextColors calls primary.
                    this.humidityValueText.setTextColor(AppUtils.resolveTextColor(ThemeManager.getInstance(f0()), 0));
                }
            }
            // The range line uses only the first alert, its confidence and threshold each
            // formatted as a temperature and joined with " / "; with no alerts the earlier range
            // text stays.
            if (weatherData.alerts != null && weatherData.alerts.length > 0) {
                String alertText = AppStateReader.formatTemperature(weatherData.alerts[0].confidence, f0()) + " / " + AppStateReader.formatTemperature(weatherData.alerts[0].threshold, f0());
                if (this.rangeText != null) {
                    this.rangeText.setText(alertText);
                }
                if (this.rangeTextSecondary != null) {
                    this.rangeTextSecondary.setText(alertText);
                }
                if (this.rangeTextTertiary != null) {
                    this.rangeTextTertiary.setText(alertText);
                }
            }
            if (this.weatherIcon != null) {
                this.weatherIcon.setImageResource(weatherIconFor(weatherData.conditionLabel));
            }
            if (this.bigIcon != null) {
                this.bigIcon.setImageResource(weatherIconFor(weatherData.conditionLabel));
            }
            // With a null alerts array the forecast slots keep whatever they showed before.
            AlertEntry[] alerts = weatherData.alerts;
            if (alerts != null) {
                // slotCount falls back to 3 when forecastSlots is null, so the second set still
                // fills. The first alert is skipped only when enough remain to fill every slot:
                // with 4 alerts the slots use indices 1 to 3, with 3 they use 0 to 2, and with 2
                // the last slot gets the defaults.
                int slotCount = this.forecastSlots != null ? this.forecastSlots.length : 3;
                int startIndex = alerts.length >= slotCount + 1 ? 1 : 0;
                for (int i = 0; i < slotCount; i++) {
                    int alertIndex = startIndex + i;
                    // Defaults for a slot with no alert: an empty time, "--°", and the resource
                    // weatherIconFor returns for cloud or overcast labels.
                    String timeLabel = "";
                    String tempLabel = "--°";
                    int iconResId = 2131231206;
                    // Slots past the end of the alerts array keep these defaults.
                    if (alertIndex < alerts.length) {
                        AlertEntry alert = alerts[alertIndex];
                        if (alert.category != null) {
                            // The category follows the theme casing rule, unchanged in light mode
                            // and upper case otherwise; a null category leaves the time label
                            // empty.
                            timeLabel = isLightTheme() ? alert.category : alert.category.toUpperCase(Locale.getDefault());
                        }
                        tempLabel = AppStateReader.formatTemperature(alert.confidence, f0());
                        // Slot icons come from LauncherUtils.weatherIconFor on the alert's
                        // instructions, not from this class's weatherIconFor.
                        iconResId = LauncherUtils.weatherIconFor(alert.instructions, true);
                    }
                    // Each array is bounds-checked separately, so the two slot arrays may differ
                    // in length and each only gets the slots it has.
                    if (this.forecastSlots != null && i < this.forecastSlots.length) {
                        ((TextView) this.forecastSlots[i].timeText).setText(timeLabel);
                        ((TextView) this.forecastSlots[i].tempText).setText(tempLabel);
                        ImageView forecastIcon = (ImageView) this.forecastSlots[i].iconView;
                        if (forecastIcon != null) {
                            forecastIcon.setImageResource(iconResId);
                        }
                    }
                    if (this.secondaryForecastSlots != null && i < this.secondaryForecastSlots.length) {
                        ((TextView) this.secondaryForecastSlots[i].timeText).setText(timeLabel);
                        ((TextView) this.secondaryForecastSlots[i].tempText).setText(tempLabel);
                        ImageView secondaryForecastIcon = (ImageView) this.secondaryForecastSlots[i].iconView;
                        if (secondaryForecastIcon != null) {
                            secondaryForecastIcon.setImageResource(iconResId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Set by startRefresh; while true, applyTextColors and updateLastUpdatedText leave both
     * updated labels unchanged.
     */
    public boolean refreshing;
}
