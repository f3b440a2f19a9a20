/*
 * Shows a device status dashboard: a battery gauge with charging state, RAM and storage usage as
 * text, bars and arcs, battery temperature, and in a details panel the CPU percentage, uptime,
 * network type, battery health, brightness, device model and OS release. All figures come from the
 * shared DeviceStatusMonitor instance; this class only formats them and picks colours from
 * ThemeManager, mostly in three bands: theme highlight, amber and red. Z binds and styles the
 * views and fills them once. V registers theme and font listeners and a battery-change receiver
 * that feeds the monitor, then schedules refreshTask on the main handler; T removes all of these
 * again. onThemeSelected re-runs colouring, card backgrounds and updateStats, while setImmersive
 * switches between the summary and details panels.
 */
package app.calendar;

import app.support.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.y_2;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.widgets.ArcGaugeView;

import app.wallpaper.ui.ActionClickListener;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.theme.FontManager;
import app.splash.BackgroundTask;
import app.install.BitmapCallback;
import app.dispatch.DispatchReceiver;
import app.ui.volume.CornerBracketDrawable;
import app.agenda.DeviceStatusMonitor;
import app.util.StringUtils;

/**
 * Implements ThemeSelectionListener so ThemeManager can call onThemeSelected; the fragment adds
 * itself as a listener in V and removes itself in T.
 */
public class BatteryDashboardFragment extends y_2 implements ThemeSelectionListener {

    /**
     * Status source read by every update method, assigned in Z from the DeviceStatusMonitor
     * singleton; the update methods dereference it without a null check, so they depend on Z
     * having run first.
     */
    public DeviceStatusMonitor monitor;
    /**
     * True while the details panel is shown, set by setImmersive; it decides whether updateStats
     * fills the details section and whether V schedules the refresh after 10 s or 15 s.
     */
    public boolean detailsVisible = false;
    /**
     * Handler on the main looper, used only to post and cancel refreshTask, so the task runs on
     * the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single task instance, so removeCallbacks in V and T cancels exactly what was posted
     * earlier.
     */
    public final BackgroundTask refreshTask = new BackgroundTask(16, this);
    /**
     * Listener handed to FontManager in V and removed in T; the same instance must be used for
     * both calls so that the removal matches.
     */
    public final ResultCallback monitorListener = new ResultCallback(2, this);

    /**
     * Null-tolerant setter, so themes can be applied even when a layout lacks some of these views.
     */
    public static void setTextColorSafe(TextView view, int color) {
        if (view == null) {
            return;
        }
        view.setTextColor(color);
    }

    /**
     * Paints the view as a filled circle: shape 1 is GradientDrawable.OVAL. Each call makes a new
     * drawable, so no drawable state is shared between views.
     */
    public static void setCircleColor(View view, int color) {
        if (view == null) {
            return;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(1);
        shape.setColor(color);
        view.setBackground(shape);
    }

    /**
     * Styles a pill-shaped progress bar: the track gets the theme colour at alpha 26 of 255, about
     * 10 %, and the fill gets the full theme colour. progress goes to the posted callback
     * unchanged; this method does not clamp it.
     */
    public static void setProgressBackground(View trackView, View fillView, int progress, int themeColor) {
        if (trackView == null || fillView == null) {
            return;
        }
        int red = Color.red(themeColor);
        int green = Color.green(themeColor);
        int blue = Color.blue(themeColor);
        GradientDrawable trackBg = new GradientDrawable();
        // A radius far larger than any bar height fully rounds both ends, whatever the bar's size.
        trackBg.setCornerRadius(999f);
        int alpha = 26;
        trackBg.setColor(Color.argb(alpha, red, green, blue));
        trackView.setBackground(trackBg);
        GradientDrawable fillBg = new GradientDrawable();
        fillBg.setCornerRadius(999f);
        fillBg.setColor(themeColor);
        fillView.setBackground(fillBg);
        // Sizes the fill once the track has been laid out
        trackView.post(new BitmapCallback(trackView, fillView, progress, 8));
    }

    public static void setTypefaceSafe(TextView view, Typeface typeface) {
        if (view == null || typeface == null) {
            return;
        }
        view.setTypeface(typeface);
    }

    /**
     * Two looks. Classic gets an 18 dp rounded fill from getTintedOverlay(255) with no border.
     * Other themes get an 8 dp fill in getSubtextColor with a 1 dp outline in the theme's RGB at
     * alpha 20. Example: density 2.0 gives a 36 px radius in Classic, or a 16 px radius and 2 px
     * stroke otherwise.
     */
    public static void setCardBackground(View card, ThemeManager themeManager, int red, int green, int blue, float density) {
        if (card == null) {
            return;
        }
        GradientDrawable cardBg = new GradientDrawable();
        if (themeManager.isClassic()) {
            cardBg.setCornerRadius(18f * density);
            cardBg.setColor(themeManager.getTintedOverlay(255));
            card.setBackground(cardBg);
            // The early return keeps Classic cards free of the outline stroke added below.
            return;
        }
        cardBg.setCornerRadius(8f * density);
        cardBg.setColor(themeManager.getSubtextColor());
        int alpha = 20;
        cardBg.setStroke((int) (1f * density), Color.argb(alpha, red, green, blue));
        card.setBackground(cardBg);
    }

    /**
     * Keeps the RGB of color and replaces its alpha with opacity scaled to 0..255 and truncated:
     * 0.35 gives 89, 0.5 gives 127 and 0.6 gives 153.
     */
    public static int withAlpha(int color, float opacity) {
        return Color.argb((int) (opacity * 255f), Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so container only supplies layout parameters and the view is
        // returned unattached.
        return inflater.inflate(R.layout.fragment_battery_dashboard, container, false);
    }

    /**
     * View references bound in Z by findViewById; any of them may be null if the layout lacks the
     * id, which is why the static helpers skip null views.
     */
    public TextView storageTitleText;
    public TextView storageUsedText;
    public TextView storageTotalText;
    public TextView temperatureValueText;
    public FrameLayout powerCard;
    public FrameLayout batteryCard;
    public View sensorBarTrack;
    public TextView deviceModelLabel;
    public ImageView chargingIcon;
    public ArcGaugeView batteryArc;
    public TextView batteryPercentText;
    public TextView chargingText;
    public TextView batteryLabelText;
    public View summaryPanel;
    public LinearLayout quickPowerRow;
    public LinearLayout quickAppRow;
    public LinearLayout quickStorageRow;
    public ArcGaugeView primaryArc;
    public ArcGaugeView storageArc;
    public ArcGaugeView memoryArc;
    public View detailsPanel;
    public TextView headerText;
    public View dividerView;
    public FrameLayout developerCard;
    public FrameLayout deviceInfoCard;
    public FrameLayout wirelessCard;
    public TextView cpuTitleText;
    public TextView ramTitleText;
    public TextView ramPercentText;
    public View ramBar;
    public View ramBarTrack;
    public TextView uptimeTitleText;
    public TextView uptimeValueText;
    public TextView uptimeUnitText;
    public TextView batteryTitleText;
    public TextView statusValueText;
    public View cardA;
    public View cardB;
    public View cardC;
    public View cardD;
    public TextView displayTitleText;
    public TextView networkTitleText;
    public TextView thermalStatusText;
    public TextView batteryHealthText;
    public FrameLayout displayCard;
    public View storageBar;
    public View storageBarTrack;
    public View memoryBar;
    public View memoryBarTrack;
    public TextView memoryTitleText;
    public TextView memoryUsedText;
    public TextView memoryTotalText;
    public TextView temperatureTitleText;
    public TextView temperatureText;
    public TextView temperatureStatusText;
    public LinearLayout batteryRow;
    public LinearLayout appSettingsRow;
    public LinearLayout storageSettingsRow;
    public LinearLayout powerUsageRow;
    public View sensorBar;
    /**
     * One corner-bracket foreground per detail card, in the order of allCards in Z; slots for
     * missing cards stay null. The array itself stays null if H() was false in Z, and updateColors
     * checks for that.
     */
    public CornerBracketDrawable[] ringForegrounds;
    public TextView androidVersionLabel;

    /**
     * Binds every view, sizes the gauges, applies fonts, colours and card backgrounds, and
     * attaches the card foregrounds. It then sets the arc labels, fills the values and wires the
     * click targets.
     */
    @Override
    public final void Z(View view, Bundle savedInstanceState) {
        Context context = f0();
        // Creates the shared monitor lazily under the class lock, so concurrent callers in this
        // code cannot create two instances. It is built from the application context, so it holds
        // no reference to this fragment's context.
        synchronized (DeviceStatusMonitor.class) {
            if (DeviceStatusMonitor.instance == null) {
                DeviceStatusMonitor.instance = new DeviceStatusMonitor(context.getApplicationContext());
            }
            monitor = DeviceStatusMonitor.instance;
        }

        summaryPanel = view.findViewById(R.id.battery_summary_panel);
        detailsPanel = view.findViewById(R.id.battery_details_panel);
        batteryArc = (ArcGaugeView) view.findViewById(R.id.battery_arc_gauge);
        batteryRow = (LinearLayout) view.findViewById(R.id.battery_info_row);
        batteryPercentText = (TextView) view.findViewById(R.id.battery_percent_text);
        chargingIcon = (ImageView) view.findViewById(R.id.charging_icon);
        chargingText = (TextView) view.findViewById(R.id.charging_text);
        batteryLabelText = (TextView) view.findViewById(R.id.battery_label_text);
        appSettingsRow = (LinearLayout) view.findViewById(R.id.app_settings_row);
        storageSettingsRow = (LinearLayout) view.findViewById(R.id.storage_settings_row);
        powerUsageRow = (LinearLayout) view.findViewById(R.id.power_usage_row);
        storageTitleText = (TextView) view.findViewById(R.id.storage_title_text);
        storageUsedText = (TextView) view.findViewById(R.id.storage_used_text);
        storageTotalText = (TextView) view.findViewById(R.id.storage_total_text);
        storageBarTrack = view.findViewById(R.id.storage_bar_track);
        storageBar = view.findViewById(R.id.storage_bar);
        memoryTitleText = (TextView) view.findViewById(R.id.memory_title_text);
        memoryUsedText = (TextView) view.findViewById(R.id.memory_used_text);
        memoryTotalText = (TextView) view.findViewById(R.id.memory_total_text);
        memoryBarTrack = view.findViewById(R.id.memory_bar_track);
        memoryBar = view.findViewById(R.id.memory_bar);
        temperatureTitleText = (TextView) view.findViewById(R.id.temperature_title_text);
        temperatureText = (TextView) view.findViewById(R.id.temperature_text);
        temperatureStatusText = (TextView) view.findViewById(R.id.temperature_status_text);
        quickPowerRow = (LinearLayout) view.findViewById(R.id.quick_power_row);
        quickAppRow = (LinearLayout) view.findViewById(R.id.quick_app_row);
        quickStorageRow = (LinearLayout) view.findViewById(R.id.quick_storage_row);
        primaryArc = (ArcGaugeView) view.findViewById(R.id.primary_arc_gauge);
        storageArc = (ArcGaugeView) view.findViewById(R.id.storage_arc_gauge);
        memoryArc = (ArcGaugeView) view.findViewById(R.id.memory_arc_gauge);
        dividerView = view.findViewById(R.id.divider_view);
        headerText = (TextView) view.findViewById(R.id.header_text);
        powerCard = (FrameLayout) view.findViewById(R.id.power_detail_row);
        developerCard = (FrameLayout) view.findViewById(R.id.developer_detail_row);
        deviceInfoCard = (FrameLayout) view.findViewById(R.id.device_info_detail_row);
        wirelessCard = (FrameLayout) view.findViewById(R.id.wireless_detail_row);
        batteryCard = (FrameLayout) view.findViewById(R.id.battery_detail_row);
        displayCard = (FrameLayout) view.findViewById(R.id.display_detail_row);
        cpuTitleText = (TextView) view.findViewById(R.id.cpu_title_text);
        temperatureValueText = (TextView) view.findViewById(R.id.temperature_value_text);
        ramTitleText = (TextView) view.findViewById(R.id.ram_title_text);
        ramPercentText = (TextView) view.findViewById(R.id.ram_percent_text);
        ramBarTrack = view.findViewById(R.id.ram_bar_track);
        ramBar = view.findViewById(R.id.ram_bar);
        uptimeTitleText = (TextView) view.findViewById(R.id.uptime_title_text);
        uptimeValueText = (TextView) view.findViewById(R.id.uptime_value_text);
        uptimeUnitText = (TextView) view.findViewById(R.id.uptime_unit_text);
        batteryTitleText = (TextView) view.findViewById(R.id.battery_title_text);
        statusValueText = (TextView) view.findViewById(R.id.status_value_text);
        cardA = view.findViewById(R.id.dot_grid_view_1);
        cardB = view.findViewById(R.id.dot_grid_view_2);
        cardC = view.findViewById(R.id.dot_grid_view_3);
        cardD = view.findViewById(R.id.dot_grid_view_4);
        displayTitleText = (TextView) view.findViewById(R.id.display_title_text);
        thermalStatusText = (TextView) view.findViewById(R.id.thermal_status_text);
        networkTitleText = (TextView) view.findViewById(R.id.network_title_text);
        batteryHealthText = (TextView) view.findViewById(R.id.battery_health_text);
        sensorBarTrack = view.findViewById(R.id.sensor_bar_track);
        sensorBar = view.findViewById(R.id.sensor_bar);
        deviceModelLabel = (TextView) view.findViewById(R.id.device_model_label);
        androidVersionLabel = (TextView) view.findViewById(R.id.android_version_label);
        // The battery arc draws no centre text; the level appears in batteryPercentText instead.
        // The arc is capped at 120 dp with a 5 dp stroke.
        if (batteryArc != null) {
            batteryArc.setDrawCenterText(false);
            batteryArc.setMaxSizeDp(120f);
            batteryArc.setStrokeWidthDp(5f);
        }
        // The three small arcs share a 90 dp size cap and 18 sp value text.
        if (primaryArc != null) {
            primaryArc.setMaxSizeDp(90f);
            primaryArc.setValueTextSizeSp(18f);
        }
        if (storageArc != null) {
            storageArc.setMaxSizeDp(90f);
            storageArc.setValueTextSizeSp(18f);
        }
        if (memoryArc != null) {
            memoryArc.setMaxSizeDp(90f);
            memoryArc.setValueTextSizeSp(18f);
        }
        // Fonts, colours and card backgrounds are applied before any values are written.
        applyTypefaces();
        updateColors();
        updateCardBackgrounds();

        // Corner brackets are added only when H() is true. Their sizes are given in dp and
        // converted to pixels: at density 3.0 the radius is 24 px, the line length 9 px and the
        // width 4.5 px.
        if (H()) {
            ThemeManager intensity = ThemeManager.getInstance(f0());
            float density = C().getDisplayMetrics().density;
            // This colour ignores Classic. updateColors ran before the rings existed, so the
            // Classic value 0 is applied the next time it runs with ringForegrounds set, for
            // example through onThemeSelected from V.
            int ringColor = withAlpha(intensity.getBackgroundColor(), 0.35f);
            float cornerRadiusPx = 8f * density;
            float lineLengthPx = 3f * density;
            float widthPx = 1.5f * density;

            FrameLayout[] allCards = {
                    powerCard, developerCard, deviceInfoCard,
                    wirelessCard, batteryCard, displayCard
            };
            // The array length matches allCards, so the indices line up; a null card leaves its
            // slot null.
            ringForegrounds = new CornerBracketDrawable[allCards.length];
            for (int i = 0; i < allCards.length; i++) {
                FrameLayout card = allCards[i];
                if (card != null) {
                    ringForegrounds[i] = new CornerBracketDrawable(cornerRadiusPx, lineLengthPx, widthPx, ringColor);
                    card.setForeground(ringForegrounds[i]);
                }
            }
        }

        // The arc labels are set here and again in updateStats whenever the details are visible.
        if (primaryArc != null) primaryArc.setLabel(D(R.string.calendar_alarm_open));
        if (storageArc != null) storageArc.setLabel(D(R.string.calendar_alarm_pending));
        if (memoryArc != null) memoryArc.setLabel(D(R.string.calendar_alarm_title));

        // Values are filled before the click targets are bound.
        updateStats();
        // Each row or card opens a system settings screen by intent action; several views share
        // the power usage summary.
        bindSettingsIntent(batteryRow, Intent.ACTION_POWER_USAGE_SUMMARY);
        bindSettingsIntent(batteryLabelText, Intent.ACTION_POWER_USAGE_SUMMARY);
        bindSettingsIntent(appSettingsRow, Settings.ACTION_APPLICATION_SETTINGS);
        bindSettingsIntent(storageSettingsRow, Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        bindSettingsIntent(powerUsageRow, Intent.ACTION_POWER_USAGE_SUMMARY);
        bindSettingsIntent(quickPowerRow, Intent.ACTION_POWER_USAGE_SUMMARY);
        bindSettingsIntent(quickAppRow, Settings.ACTION_APPLICATION_SETTINGS);
        bindSettingsIntent(quickStorageRow, Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        bindSettingsIntent(powerCard, Intent.ACTION_POWER_USAGE_SUMMARY);
        bindSettingsIntent(developerCard, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        bindSettingsIntent(deviceInfoCard, Settings.ACTION_DEVICE_INFO_SETTINGS);
        bindSettingsIntent(wirelessCard, Settings.ACTION_WIRELESS_SETTINGS);
        bindSettingsIntent(batteryCard, Intent.ACTION_POWER_USAGE_SUMMARY);
        bindSettingsIntent(displayCard, Settings.ACTION_DISPLAY_SETTINGS);
    }

    /**
     * Registers the theme and font listeners. If H() is true, it then registers the battery
     * receiver, refreshes the values and schedules the refresh. Finally it applies the current
     * theme.
     */
    @Override
    public final void V() {
        a0 = true;
        ThemeManager themeManager = ThemeManager.getInstance(f0());
        themeManager.addListener(this);
        FontManager fontManager = FontManager.getInstance(f0());
        fontManager.addListener(monitorListener);
        if (H()) {
            // The null check stops V from registering a second receiver if it runs again before T
            // has cleared the field.
            if (batteryReceiver == null) {
                batteryReceiver = new DispatchReceiver(25, this);
                // For ACTION_BATTERY_CHANGED, registerReceiver returns the last sticky broadcast,
                // so the monitor gets current battery data at once instead of waiting for the next
                // change.
                Intent sticky = f0().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                DeviceStatusMonitor existing = monitor;
                existing.onBatteryChanged(sticky);
            }
            updateStats();
            Handler mainThread = mainHandler;
            BackgroundTask taskToRun = refreshTask;
            // Cancelling before posting leaves at most one pending run of refreshTask on this
            // handler, even if V runs twice.
            mainThread.removeCallbacks(taskToRun);
            // 10 s while the details are shown and 15 s for the summary; setImmersive does not
            // touch this schedule.
            long interval = detailsVisible ? 10000L : 15000L;
            mainThread.postDelayed(taskToRun, interval);
        }
        // Applies the current theme once by calling the listener method directly, so theme changes
        // made while the fragment was not listening are picked up.
        ThemeEvent themeEvent = ThemeManager.getInstance(f0()).theme;
        onThemeSelected(themeEvent);
    }

    /**
     * Undoes V: removes the listeners, cancels the pending refresh and unregisters the receiver.
     */
    @Override
    public final void T() {
        a0 = true;
        ThemeManager themeManager = ThemeManager.getInstance(f0());
        themeManager.removeListener(this);
        FontManager fontManager = FontManager.getInstance(f0());
        fontManager.removeListener(monitorListener);
        mainHandler.removeCallbacks(refreshTask);
        if (batteryReceiver != null) {
            // Any exception from unregistering is ignored and the field is cleared either way, so
            // the next V registers the receiver afresh.
            try {
                f0().unregisterReceiver(batteryReceiver);
            } catch (Exception e) {
            }
            batteryReceiver = null;
        }
    }

    /**
     * Receiver registered in V and cleared in T; a null value is what tells V to register one.
     */
    public DispatchReceiver batteryReceiver;

    /**
     * Returns while H() is false or no view exists, so a theme change at that point is dropped; V
     * applies the current theme anyway when it runs.
     */
    @Override
    public final void onThemeSelected(ThemeEvent theme) {
        if (!H() || getView() == null) return;
        updateColors();
        updateCardBackgrounds();
        updateStats();
    }

    /**
     * Reads the theme colours once and applies them to the labels, header, divider, arc labels and
     * ring foregrounds. It ends with AppUtils.applyTextStyle over the whole view tree, which runs
     * after all the per-view colours.
     */
    public final void updateColors() {
        if (!H()) return;
        ThemeManager themeManager = ThemeManager.getInstance(f0());
        int themeColor = themeManager.getBackgroundColor();
        int r = Color.red(themeColor);
        int g = Color.green(themeColor);
        int b = Color.blue(themeColor);
        // Three text tones: the hint colour for the arc labels, the dim colour for titles and
        // totals, and the body colour for values.
        int bodyTextColor = themeManager.getHintTextColor();
        int labelColor = themeManager.getDimTextColor();
        int valueTextColor = themeManager.getBodyTextColor();
        setTextColorSafe(storageTitleText, labelColor);
        setTextColorSafe(memoryTitleText, labelColor);
        setTextColorSafe(temperatureTitleText, labelColor);
        setTextColorSafe(storageTotalText, labelColor);
        setTextColorSafe(memoryTotalText, labelColor);
        setTextColorSafe(storageUsedText, valueTextColor);
        setTextColorSafe(memoryUsedText, valueTextColor);
        boolean classicTheme = themeManager.isClassic();
        // Classic takes its header colour from AppUtils.resolveTextColor; other themes use the
        // theme colour at 50 % opacity (alpha 127).
        int headerColor = classicTheme
                ? AppUtils.resolveTextColor(themeManager, 2)
                : withAlpha(themeColor, 0.5f);
        setTextColorSafe(headerText, headerColor);
        if (dividerView != null) {
            // 8 is View.GONE, so Classic hides the divider. Its background colour is set in both
            // cases.
            dividerView.setVisibility(classicTheme ? 8 : View.VISIBLE);
            dividerView.setBackgroundColor(themeColor);
        }
        if (primaryArc != null) {
            primaryArc.setLabelColor(bodyTextColor);
        }
        if (storageArc != null) {
            storageArc.setLabelColor(bodyTextColor);
        }
        if (memoryArc != null) {
            memoryArc.setLabelColor(bodyTextColor);
        }
        setTextColorSafe(cpuTitleText, labelColor);
        setTextColorSafe(ramTitleText, labelColor);
        setTextColorSafe(uptimeTitleText, labelColor);
        setTextColorSafe(batteryTitleText, labelColor);
        setTextColorSafe(displayTitleText, labelColor);
        setTextColorSafe(networkTitleText, labelColor);
        setTextColorSafe(uptimeUnitText, labelColor);
        setTextColorSafe(uptimeValueText, valueTextColor);
        setTextColorSafe(statusValueText, valueTextColor);
        setTextColorSafe(batteryHealthText, valueTextColor);
        // Brackets become fully transparent (0) in Classic and 35 % of the theme colour otherwise;
        // invalidateSelf makes each one redraw with the new paint colour.
        if (ringForegrounds != null && H()) {
            ThemeManager currentTheme = ThemeManager.getInstance(f0());
            int classicColor = currentTheme.isClassic() ? 0 : withAlpha(currentTheme.getBackgroundColor(), 0.35f);
            for (CornerBracketDrawable drawable : ringForegrounds) {
                if (drawable != null) {
                    drawable.paint.setColor(classicColor);
                    drawable.invalidateSelf();
                }
            }
        }
        setTextColorSafe(deviceModelLabel, labelColor);
        setTextColorSafe(androidVersionLabel, labelColor);
        View root = getView();
        if (root != null) {
            AppUtils.applyTextStyle(root, themeManager, themeManager.isClassic(), themeManager.isDark(),
                    themeManager.getBodyTextColor(), themeManager.getHintTextColor(), themeManager.getDimTextColor());
        }
    }

    /**
     * Assigns fonts by role: the battery percentage gets the system regular face, numeric values
     * get bold, and titles, units, totals and other labels get medium. setTypefaceSafe skips
     * missing views and fonts.
     */
    public final void applyTypefaces() {
        if (!H()) return;
        FontManager fontManager = FontManager.getInstance(f0());
        Typeface systemFont = fontManager.getSystemRegularFont();
        Typeface mediumFont = fontManager.getMediumFont();
        Typeface boldFont = fontManager.getBoldFont();
        setTypefaceSafe(batteryPercentText, systemFont);
        setTypefaceSafe(chargingText, mediumFont);
        setTypefaceSafe(batteryLabelText, mediumFont);
        setTypefaceSafe(storageTitleText, mediumFont);
        setTypefaceSafe(memoryTitleText, mediumFont);
        setTypefaceSafe(temperatureTitleText, mediumFont);
        setTypefaceSafe(storageUsedText, boldFont);
        setTypefaceSafe(memoryUsedText, boldFont);
        setTypefaceSafe(temperatureText, boldFont);
        setTypefaceSafe(storageTotalText, mediumFont);
        setTypefaceSafe(memoryTotalText, mediumFont);
        setTypefaceSafe(temperatureStatusText, mediumFont);
        setTypefaceSafe(headerText, mediumFont);
        setTypefaceSafe(cpuTitleText, mediumFont);
        setTypefaceSafe(ramTitleText, mediumFont);
        setTypefaceSafe(uptimeTitleText, mediumFont);
        setTypefaceSafe(batteryTitleText, mediumFont);
        setTypefaceSafe(displayTitleText, mediumFont);
        setTypefaceSafe(networkTitleText, mediumFont);
        setTypefaceSafe(temperatureValueText, boldFont);
        setTypefaceSafe(ramPercentText, boldFont);
        setTypefaceSafe(uptimeValueText, boldFont);
        setTypefaceSafe(uptimeUnitText, mediumFont);
        setTypefaceSafe(statusValueText, boldFont);
        setTypefaceSafe(thermalStatusText, boldFont);
        setTypefaceSafe(batteryHealthText, boldFont);
        setTypefaceSafe(deviceModelLabel, mediumFont);
        setTypefaceSafe(androidVersionLabel, mediumFont);
    }

    /**
     * Refreshes the battery gauge and three summary blocks on every call; the details block is
     * filled only while detailsVisible is true. Each summary block is skipped when its first text
     * view is null.
     */
    public final void updateStats() {
        if (!H() || getView() == null) return;
        updateBatteryGauge();
        // Feeds the storage-named views from the monitor's RAM fields, which are treated as
        // megabytes. Example: totalRam 8192 and availableRam 3072 give 5120 used, 5120*100/8192 =
        // 62 % by integer division, "5.0 GB" and "of 8 GB", and the highlight arc colour.
        if (storageUsedText != null) {
            ThemeManager themeManager = ThemeManager.getInstance(f0());
            DeviceStatusMonitor mon = monitor;
            // A zero total gives 0 % instead of dividing by zero. Multiplying by 100 before
            // dividing keeps integer precision.
            long freeRam = mon.totalRam == 0 ? 0L
                    : (mon.totalRam - mon.availableRam) * 100L / mon.totalRam;
            int percent = (int) freeRam;
            int themeColor = themeManager.getBackgroundColor();
            String sizeLabel;
            long usedMb = monitor.totalRam - monitor.availableRam;
            if (usedMb >= 1024L) {
                // String.format without a Locale uses the default locale, so the decimal separator
                // follows the device settings.
                sizeLabel = String.format("%.1f GB", usedMb / 1024.0f);
            } else {
                sizeLabel = usedMb + " MB";
            }
            storageUsedText.setText(sizeLabel);
            int bodyTextColor = themeManager.getBodyTextColor();
            storageUsedText.setTextColor(bodyTextColor);
            String totalLabel;
            long totalMb = monitor.totalRam;
            if (totalMb >= 1024L) {
                totalLabel = String.format("%.0f GB", totalMb / 1024.0f);
            } else {
                StringBuilder sb = new StringBuilder();
                // Below 1024 the total is written through StringUtils.appendValue as the number
                // followed by " MB".
                totalLabel = StringUtils.appendValue(sb, totalMb, " MB").toString();
            }
            totalLabel = "of " + totalLabel;
            storageTotalText.setText(totalLabel);
            setProgressBackground(storageBarTrack, storageBar, percent, themeColor);
            if (storageArc != null) {
                // Three bands: under 80 % the theme highlight, 80 to 89 % amber, 90 % and up red.
                // For example, 85 % gives amber.
                int arcColor = percent < 80 ? themeManager.getHighlightColor()
                        : percent < 90 ? 0xFFE8A817 : 0xFFE05050;
                storageArc.setArcColor(arcColor);
                storageArc.setPercent(percent);
            }
        }
        // Feeds the memory-named views from the monitor's storage fields. The used and total
        // amounts go into string resources as format arguments, so those strings decide their
        // units and layout.
        if (memoryUsedText != null) {
            ThemeManager themeManager = ThemeManager.getInstance(f0());
            DeviceStatusMonitor mon = monitor;
            long usedStorage = mon.totalStorage == 0L ? 0L
                    : (mon.totalStorage - mon.availableStorage) * 100L / mon.totalStorage;
            int percent = (int) usedStorage;
            int themeColor = themeManager.getBackgroundColor();
            int bodyTextColor = themeManager.getBodyTextColor();
            Object[] fmtArgs = {monitor.totalStorage - monitor.availableStorage};
            memoryUsedText.setText(E(R.string.calendar_alarm_default_title, fmtArgs));
            memoryUsedText.setTextColor(bodyTextColor);
            memoryTotalText.setText(E(R.string.calendar_alarm_default_note, new Object[]{monitor.totalStorage}));
            setProgressBackground(memoryBarTrack, memoryBar, percent, themeColor);
            if (memoryArc != null) {
                int arcColor = percent < 80 ? themeManager.getHighlightColor()
                        : percent < 90 ? 0xFFE8A817 : 0xFFE05050;
                memoryArc.setArcColor(arcColor);
                memoryArc.setPercent(percent);
            }
        }
        if (temperatureText != null) {
            ThemeManager themeManager = ThemeManager.getInstance(f0());
            float temp = monitor.batteryTemperature;
            // The colour bands use the temperature truncated to int, while the status text
            // compares the float. For 41.7 both give amber, and the displayed value rounds to
            // "42°C".
            int color = (int) temp < 35 ? themeManager.getHighlightColor()
                    : (int) temp < 42 ? 0xFFE8A817 : 0xFFE05050;
            temperatureText.setText(String.format("%.0f°C", temp));
            temperatureText.setTextColor(color);
            int statusResId = temp < 35.0f ? R.string.fragment_wallpaper
                    : temp < 42.0f ? R.string.no_events : R.string.fragment_battery;
            String statusLabel = D(statusResId);
            // The status label is looked up first and then inserted as an argument into a second
            // format string.
            temperatureStatusText.setText(E(R.string.file_permission_title, statusLabel));
            temperatureStatusText.setTextColor(color);
        }
        // The details part below only runs while the details panel is shown.
        if (!detailsVisible) {
            return;
        }
        if (primaryArc != null) primaryArc.setLabel(D(R.string.calendar_alarm_open));
        if (storageArc != null) storageArc.setLabel(D(R.string.calendar_alarm_pending));
        if (memoryArc != null) memoryArc.setLabel(D(R.string.calendar_alarm_title));
        if (temperatureValueText == null) {
            return;
        }
        ThemeManager themeManager = ThemeManager.getInstance(f0());
        int themeColor = themeManager.getBackgroundColor();
        // The theme colour at alpha 38 of 255, about 15 %, used for the two dimmer dots.
        int alphaVal = Color.argb(38, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor));
        float temp = monitor.batteryTemperature;
        temperatureValueText.setText(String.format("%.0f°C", temp));
        int tempColor = (int) temp < 35 ? themeManager.getHighlightColor()
                : (int) temp < 42 ? 0xFFE8A817 : 0xFFE05050;
        temperatureValueText.setTextColor(tempColor);
        // ramPercentText shows monitor.cpuPercent with bands at 70 and 90: under 70 highlight, 70
        // to 89 amber, otherwise red. The same value sizes the ram bar.
        int pct = monitor.cpuPercent;
        ramPercentText.setText(pct + "%");
        int ramColor = pct < 70 ? themeManager.getHighlightColor()
                : pct < 90 ? 0xFFE8A817 : 0xFFE05050;
        ramPercentText.setTextColor(ramColor);
        setProgressBackground(ramBarTrack, ramBar, pct, themeColor);
        // Uptime comes from elapsedRealtime, which counts from boot and includes deep sleep,
        // reduced to whole minutes. Example: 93,784,000 ms is 1563 minutes, which gives 1 day, 2
        // hours and 3 minutes, written "1d 2h 3m".
        long totalMinutes = SystemClock.elapsedRealtime() / 1000L / 60L;
        long days = totalMinutes / 60 / 24;
        long hours = totalMinutes / 60 % 24;
        long minutes = totalMinutes % 60;
        String uptimeStr;
        // Leading zero units are dropped, so under an hour the text is just the minutes, such as
        // "45m".
        if (days > 0) {
            uptimeStr = days + "d " + hours + "h " + minutes + "m";
        } else if (hours > 0) {
            uptimeStr = hours + "h " + minutes + "m";
        } else {
            uptimeStr = minutes + "m";
        }
        // Split the uptime into the leading part and its last token
        String valuePart;
        String unitPart;
        if (uptimeStr != null && !uptimeStr.isEmpty()) {
            String[] tokens = uptimeStr.split(" ");
            // A single token such as "45m" goes wholly into the value view with an empty unit.
            // With more tokens, "1d 2h 3m" shows "1d 2h" as the value and "3m" as the unit.
            if (tokens.length <= 1) {
                valuePart = uptimeStr;
                unitPart = "";
            } else {
                unitPart = tokens[tokens.length - 1];
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < tokens.length - 1; i++) {
                    if (i > 0) sb.append(" ");
                    sb.append(tokens[i]);
                }
                valuePart = sb.toString();
            }
        } else {
            valuePart = "--";
            unitPart = "";
        }
        uptimeValueText.setText(valuePart);
        if (uptimeUnitText != null) {
            uptimeUnitText.setText(unitPart);
        }
        // statusValueText shows monitor.networkType unchanged.
        statusValueText.setText(monitor.networkType);
        // The first two dots get the full theme colour and the last two the faint one.
        setCircleColor(cardA, themeColor);
        setCircleColor(cardB, themeColor);
        setCircleColor(cardC, alphaVal);
        setCircleColor(cardD, alphaVal);
        String health = monitor.batteryHealth;
        thermalStatusText.setText(health);
        // "good" maps to the highlight colour, "overheat" or "cold" to amber, and any other string
        // to red. equals is called on the literals, so a null health value also falls through to
        // red.
        int healthColor = "good".equals(health) ? themeManager.getHighlightColor()
                : "overheat".equals(health) || "cold".equals(health) ? 0xFFE8A817 : 0xFFE05050;
        thermalStatusText.setTextColor(healthColor);
        // batteryHealthText and the sensor bar both show monitor.brightness as a percentage.
        int brightness = monitor.brightness;
        batteryHealthText.setText(brightness + "%");
        setProgressBackground(sensorBarTrack, sensorBar, brightness, themeColor);
        if (deviceModelLabel != null) {
            deviceModelLabel.setText(Build.MODEL);
        }
        if (androidVersionLabel != null) {
            // The OS release string is inserted into a format resource.
            androidVersionLabel.setText(E(R.string.fragment_name_other, Build.VERSION.RELEASE));
        }
    }

    /**
     * Colours and fills both the battery arc and the primary arc from monitor.batteryLevel, and
     * sets the charging icon and text from batteryCharging. The bands are above 50 highlight, 21
     * to 50 amber and 20 or below red, so 50 gives amber and 51 the highlight. It is called only
     * from updateStats, after that method's H() and view checks.
     */
    public final void updateBatteryGauge() {
        ThemeManager themeManager = ThemeManager.getInstance(f0());
        int level = monitor.batteryLevel;
        int arcColor = level > 50 ? themeManager.getHighlightColor()
                : level > 20 ? 0xFFE8A817 : 0xFFE05050;
        boolean charging = monitor.batteryCharging;
        if (batteryArc != null) {
            batteryArc.setArcColor(arcColor);
            batteryArc.setPercent(level);
        }
        if (batteryPercentText != null) {
            batteryPercentText.setText(level + "%");
            batteryPercentText.setTextColor(themeManager.getTextColor());
        }
        if (chargingIcon != null) {
            // GONE removes the icon from the layout while not charging, so it takes no space.
            chargingIcon.setVisibility(charging ? View.VISIBLE : View.GONE);
            // The icon tint and the charging text share the text colour at 60 % opacity (alpha
            // 153).
            chargingIcon.setColorFilter(withAlpha(themeManager.getTextColor(), 0.6f));
        }
        if (chargingText != null) {
            String chargingLabel = D(charging ? R.string.calendar_alarm_snooze : R.string.calendar_alarm_stop);
            chargingText.setText(chargingLabel);
            chargingText.setTextColor(withAlpha(themeManager.getTextColor(), 0.6f));
        }
        if (batteryLabelText != null) {
            int dimColor = withAlpha(themeManager.getBackgroundColor(), 0.5f);
            batteryLabelText.setTextColor(dimColor);
        }
        if (primaryArc != null) {
            primaryArc.setArcColor(arcColor);
            primaryArc.setPercent(level);
        }
    }

    /**
     * Stores the flag first, so it is kept even when no views exist. It then swaps which panel is
     * visible and refreshes the values; it does not reschedule refreshTask.
     */
    public final void setImmersive(boolean visible) {
        detailsVisible = visible;
        if (!H() || getView() == null) return;
        if (visible) {
            summaryPanel.setVisibility(View.GONE);
            detailsPanel.setVisibility(View.VISIBLE);
        } else {
            detailsPanel.setVisibility(View.GONE);
            summaryPanel.setVisibility(View.VISIBLE);
        }
        updateStats();
    }

    /**
     * Null views are skipped, so the call sites need no checks for optional rows. The listener
     * carries the intent action string.
     */
    public final void bindSettingsIntent(View view, String intentAction) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new ActionClickListener(this, 10, intentAction));
    }

    /**
     * The three settings rows always get setCardBackground. The six detail cards and the parent of
     * the device label get no background in Classic and the card style otherwise.
     */
    public final void updateCardBackgrounds() {
        if (!H()) return;
        ThemeManager themeManager = ThemeManager.getInstance(f0());
        int red = Color.red(themeManager.getBackgroundColor());
        int green = Color.green(themeManager.getBackgroundColor());
        int blue = Color.blue(themeManager.getBackgroundColor());
        float density = C().getDisplayMetrics().density;
        setCardBackground(appSettingsRow, themeManager, red, green, blue, density);
        setCardBackground(storageSettingsRow, themeManager, red, green, blue, density);
        setCardBackground(powerUsageRow, themeManager, red, green, blue, density);
        // The details' six cards and device line: their texts take the card's tone in Sci-Fi; Classic
        // draws them on the wallpaper.
        for (View card : new View[] {powerCard, developerCard, deviceInfoCard, wirelessCard, batteryCard, displayCard,
                (View) deviceModelLabel.getParent()}) {
            // Building the array reads deviceModelLabel.getParent(), so deviceModelLabel must be
            // bound. In Classic, setBackground is called directly, so every element must be
            // non-null there; setCardBackground skips nulls itself.
            if (themeManager.isClassic()) card.setBackground(null);
            else setCardBackground(card, themeManager, red, green, blue, density);
        }
    }

    /**
     * Drops only the panel and gauge references; the other view fields still point at the old
     * views.
     */
    @Override
    public final void P() {
        a0 = true;
        // Only the panels and gauges are dropped here. setImmersive() and updateStats()
        // return early on the same checks before touching views.
        summaryPanel = null;
        detailsPanel = null;
        batteryArc = null;
        primaryArc = null;
        storageArc = null;
        memoryArc = null;
    }
}
