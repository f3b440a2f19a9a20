/*
 * Receives either a parsed weather result or an error message.
 */
package app.agenda;

public interface WeatherCallback {
    void onWeatherLoaded(WeatherData data);

    void onError(String message);
}
