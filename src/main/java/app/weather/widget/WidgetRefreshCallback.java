/*
 * Weather callback whose target type depends on kind: kind 0 casts the target to a
 * WeatherCardView, stores the data in its weather field and binds it, while any other kind casts
 * it to a PendingAction and flushes it only if ready. Errors are ignored for every kind.
 */
package app.weather.widget;

import app.agenda.WeatherCallback;
import app.agenda.WeatherData;

import pending.PendingAction;

public final class WidgetRefreshCallback implements WeatherCallback {
    public final int kind;
    public final Object target;

    public WidgetRefreshCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    private void reportFailure(String str) {
    }

    private void reportWarning(String str) {
    }

    @Override
    public final void onError(String str) {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onWeatherLoaded(WeatherData weatherData) {
        switch (this.kind) {
            case 0:
                WeatherCardView weatherCardView = (WeatherCardView) this.target;
                // The data is stored before binding so a later theme change can rebind it.
                weatherCardView.weather = weatherData;
                weatherCardView.bindWeather(weatherData);
                return;
            default:
                PendingAction pendingAction = (PendingAction) this.target;
                if (pendingAction.ready) {
                    pendingAction.flush();
                    return;
                }
                return;
        }
    }
}
