/*
 * Builds a settings section with a weather-city summary row and two switches, and keeps that
 * summary current. addContent creates the rows and keeps the summary row in summaryRow.
 * onContentRefreshed later rewrites only that row's subtitle, using the same label lookup. The two
 * switches write to two different preference files, and each SwitchToggleListener is handed the
 * file it writes to. A receiver for the display-config-changed action is registered in V and
 * removed in T, so those two calls pair up.
 */
package app.settings;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import app.agenda.AppBridge;
import broadcast.BroadcastHelper;
import app.dispatch.DispatchReceiver;

public class HeroSettingsFragment extends BaseSettingsFragment {
    /**
     * Final, so the instance that V registers is the same one that T removes.
     */
    public final DispatchReceiver configReceiver = new DispatchReceiver(6, this);
    /**
     * Null until addContent runs, and onContentRefreshed does nothing while it is null.
     */
    public SettingRowViews summaryRow;

    @Override
    public final void T() {
        // Unregisters before calling super.T(), the reverse of V, which registers after super.V().
        BroadcastHelper.getInstance(f0()).unregisterReceiver(configReceiver);
        super.T();
    }

    @Override
    public final void V() {
        super.V();
        BroadcastHelper helper = BroadcastHelper.getInstance(f0());
        IntentFilter filter = new IntentFilter("zennotec.launcher.opus.DISPLAY_CONFIG_CHANGED");
        helper.registerReceiver(configReceiver, filter);
    }

    @Override
    public final void addContent() {
        LinearLayout layout = addSection();
        SharedPreferences prefs = getPrefs();
        SharedPreferences heroPrefs = f0().getSharedPreferences("opus_hero_prefs", 0);
        String summary = "—";

        // Any Throwable from the bridge leaves the dash placeholder, so building the section never
        // fails on the label. For example "Berlin" shows as "berlin", and null or "" shows as "—".
        try {
            String label = AppBridge.getInstance(f0()).getWeatherCityLabel();
            if (label == null || label.isEmpty()) {
                label = "—";
            } else {
                label = label.toLowerCase();
            }
            summary = label;
        } catch (Throwable e) {
        }

        this.summaryRow = this.addIconRow(layout, 2131952886, summary, true, new ActionDispatcher(1, this));
        // Defaults apply before the first write, as the hub reads them: labels on, indicator on.
        boolean showLabels = heroPrefs.getBoolean("hero_show_app_labels", true);
        // Listener kind 0 writes hero_show_app_labels into heroPrefs, and kind 1 below writes the
        // hub indicator key into prefs.
        this.addSwitchRow(layout, 2131952836, this.D(2131952837), showLabels, new SwitchToggleListener(this, heroPrefs, 0));
        boolean showIndicator = prefs.getBoolean("opus.hub_indicator.enabled", true);
        this.addSwitchRow(layout, 2131952838, this.D(2131952839), showIndicator, new SwitchToggleListener(this, prefs, 1));
    }

    @Override
    public final void onContentRefreshed() {
        SettingRowViews row = this.summaryRow;
        if (row != null) {
            String summary = "—";

            // Same lookup and fallback as addContent, so the refreshed text matches the first
            // render.
            try {
                String label = AppBridge.getInstance(this.f0()).getWeatherCityLabel();
                if (label == null || label.isEmpty()) {
                    label = "—";
                } else {
                    label = label.toLowerCase();
                }
                summary = label;
            } catch (Throwable e) {
            }

            row.setSubtitle(summary);
        }
    }

    @Override
    public final int getTitleResId() {
        return 2131952895;
    }

}
