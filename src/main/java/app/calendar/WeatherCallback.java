/*
 * Receives weather results and errors for the weather fragment, and the mode fixed at construction
 * chooses the reaction. Mode 0 serves a manual refresh: on success it binds the data, saves the
 * time and restores the updated labels; on failure it shows a red message and schedules
 * WeatherViewUpdateTask mode 5 to restore them after three seconds. On success the other modes
 * bind the data and recompute the relative time; on error mode 1 shows a load failure and the rest
 * only log.
 */
package app.calendar;

import zennotec.launcher.opus.R;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.agenda.WeatherData;
import app.wallpaper.ui.SharedState;
import app.theme.ThemeManager;

// Receives weather results for the weather fragment; the mode selects how they are shown.
public final class WeatherCallback implements app.agenda.WeatherCallback {
    public final WeatherFragment owner;
    public final int mode;

    public WeatherCallback(WeatherFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onWeatherLoaded(WeatherData weather) {
        switch (mode) {
            case 0:
                View root0 = owner.getView();
                // A result that arrives after the fragment has lost its view is dropped before
                // anything is bound.
                if (!owner.H() || root0 == null) return;
                owner.bindWeather(weather);
                WeatherFragment.saveLastUpdatedTime(owner);
                // Passed true here and false in onError.
                WeatherFragment.resetRefreshIcon(owner, true);
                TextView ut = owner.updatedText;
                if (ut != null && owner.H()) {
                    owner.stopRefreshPulse();
                    owner.refreshing = false;
                    ThemeManager tm = ThemeManager.getInstance(owner.f0());
                    ut.setTextColor(tm.getBodyTextColor());
                    // The primary label rests at alpha 0.35 and the secondary at 0.55, the same
                    // values that WeatherViewUpdateTask's default branch restores.
                    ut.setAlpha(0.35f);
                    ut.setText(owner.D(R.string.weather_updated));
                    TextView s = owner.updatedTextSecondary;
                    if (s != null) {
                        s.setTextColor(tm.getBodyTextColor());
                        s.setAlpha(0.55f);
                        s.setText(owner.D(R.string.weather_updated));
                    }
                    // The fade runs only while SharedState is inactive; otherwise the alpha set
                    // above stays as it is.
                    if (!SharedState.getInstance(owner.f0()).active)
                        ut.animate().alpha(0.35f).setDuration(200).start();
                }
                break;
            case 1:
                View root = owner.getView();
                if (!owner.H() || root == null) return;
                // Mode 1 and the default mode do the same on success: bind, save the time and
                // recompute the relative label.
                owner.bindWeather(weather);
                WeatherFragment.saveLastUpdatedTime(owner);
                owner.updateLastUpdatedText();
                break;
            default:
                View r2 = owner.getView();
                if (!owner.H() || r2 == null) return;
                owner.bindWeather(weather);
                WeatherFragment.saveLastUpdatedTime(owner);
                owner.updateLastUpdatedText();
                break;
        }
    }

    @Override
    public void onError(String error) {
        switch (mode) {
            case 0:
                // The icon is reset before the label check, so the reset happens even when the
                // label is missing.
                WeatherFragment.resetRefreshIcon(owner, false);
                TextView ut = owner.updatedText;
                if (ut != null && owner.H()) {
                    owner.stopRefreshPulse();
                    owner.refreshing = false;
                    int failRed = owner.f0().getColor(R.color.error_red);
                    ut.setTextColor(failRed);
                    ut.setAlpha(1f);
                    ut.setText(owner.D(R.string.weather_failed_update));
                    TextView s = owner.updatedTextSecondary;
                    if (s != null) {
                        s.setTextColor(failRed);
                        s.setAlpha(1f);
                        s.setText(owner.D(R.string.weather_failed_update));
                    }
                    // Cancel any existing runnable
                    WeatherViewUpdateTask r = owner.updatedRunnable;
                    View view = owner.updatedText;
                    if (r != null && view != null) {
                        view.removeCallbacks(r);
                        owner.updatedRunnable = null;
                    }
                    // Mode 5 falls into WeatherViewUpdateTask's default branch, which restores
                    // colours and alphas and then recomputes the updated text.
                    final WeatherViewUpdateTask task = new WeatherViewUpdateTask(owner, 5);
                    owner.updatedRunnable = task;
                    ut.postDelayed(task, 3000L);
                }
                break;
            case 1:
                if (!owner.H()) return;
                if (owner.conditionText != null) {
                    owner.conditionText.setText(owner.D(R.string.weather_failed_load));
                    TextView s = owner.conditionTextSecondary;
                    if (s != null) s.setText(owner.D(R.string.weather_failed_load));
                }
                break;
            default:
                Log.e("TimeWeather", "Weather error: " + error);
                break;
        }
    }
}
