/*
 * Handles clicks for five controls of SearchDialogFragment, chosen by action code. Codes 0 and 1
 * clear and set isFahrenheit7, and 2 and 3 set and clear isCelsius12, each refreshing the matching
 * toggles; any other code saves. Saving resolves a city, writes it and both flags to shared
 * preferences, hides the keyboard, refreshes weather if the city changed, broadcasts
 * DISPLAY_CONFIG_CHANGED and dismisses the dialog. The flags saved are whatever the earlier toggle
 * clicks left in the fragment.
 */
package app.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.agenda.AppBridge;
import app.agenda.LocationResult;
import app.agenda.WeatherManager;
import broadcast.BroadcastHelper;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final SearchDialogFragment fragment;

    public SettingsClickListener(SearchDialogFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String city;
        String str;
        switch (this.action) {
            case 0:
                SearchDialogFragment fragment = this.fragment;
                fragment.isFahrenheit7 = false;
                fragment.updateOptionToggles(false);
                return;
            case 1:
                SearchDialogFragment fragment2 = this.fragment;
                fragment2.isFahrenheit7 = true;
                fragment2.updateOptionToggles(true);
                return;
            case 2:
                SearchDialogFragment fragment3 = this.fragment;
                fragment3.isCelsius12 = true;
                fragment3.updateSideToggles(true);
                return;
            case 3:
                SearchDialogFragment fragment4 = this.fragment;
                fragment4.isCelsius12 = false;
                fragment4.updateSideToggles(false);
                return;
            default:
                // A chosen location wins, saving its coordinates as the city and its display name
                // as the label. Otherwise the trimmed text field, currentQuery, coordinatorId and
                // the saved weather city are tried in that order; an empty field, an empty query
                // and a null coordinatorId fall back to lp.getWeatherCity().
                LocationResult locationResult = this.fragment.currentCancellationSignal;
                if (locationResult != null) {
                    city = locationResult.coordinates;
                    str = locationResult.displayName();
                } else {
                    str = "";
                    if (this.fragment.editText != null) {
                        str = this.fragment.editText.getText().toString().trim();
                    }
                    if (str.isEmpty()) {
                        if (!this.fragment.currentQuery.isEmpty()) {
                            str = this.fragment.currentQuery;
                        } else if (this.fragment.coordinatorId == null || this.fragment.coordinatorId.isEmpty()) {
                            str = this.fragment.lp.getWeatherCity();
                        } else {
                            str = this.fragment.coordinatorId;
                        }
                    }
                    // In this path the city and the label are the same string.
                    city = str;
                }
                AppBridge applyConfig = AppBridge.getInstance(this.fragment.f0());
                String trimmedCity = city.trim();
                String savedCity = applyConfig.getWeatherCity();
                SharedPreferences prefs = (SharedPreferences) applyConfig.target;
                // Compared trimmed and case-insensitively, so " Paris " against a saved "paris"
                // counts as unchanged: no refresh, and location_changed is false.
                boolean sameCity = trimmedCity.equalsIgnoreCase(savedCity.trim());
                boolean locationChanged = !sameCity;
                String cityToSave = city.trim();
                // An empty city leaves the saved city and label alone, though the two flags below
                // are still written.
                if (!cityToSave.isEmpty()) {
                    // A blank label falls back to the city; a location with a blank display name
                    // is labeled by its coordinates.
                    String cityLabel = str != null && !str.trim().isEmpty() ? str.trim() : cityToSave;
                    // commit writes synchronously before the following steps, whereas the flags
                    // below use apply.
                    prefs.edit().putString("weather_city", cityToSave).putString("weather_city_label", cityLabel).commit();
                }
                prefs.edit().putBoolean("weather_use_fahrenheit", this.fragment.isFahrenheit7).apply();
                // isCelsius12 is stored under the time_format_24h key.
                prefs.edit().putBoolean("time_format_24h", this.fragment.isCelsius12).apply();
                this.fragment.hideKeyboard(view);
                WeatherManager weatherManager = WeatherManager.getInstance(this.fragment.f0());
                if (!sameCity) {
                    weatherManager.refresh();
                }
                Intent intent = new Intent("zennotec.launcher.opus.DISPLAY_CONFIG_CHANGED");
                intent.putExtra("location_changed", locationChanged);
                // The broadcast goes out on every save, and its extra tells receivers whether the
                // city changed.
                BroadcastHelper.getInstance(weatherManager.context).send(intent);
                this.fragment.dismiss();
                return;
        }
    }
}
