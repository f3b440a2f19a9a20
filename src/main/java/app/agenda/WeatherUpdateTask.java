/*
 * Records a temperature reading on the manager, copies it into the given WeatherData, then runs
 * the next step.
 */
package app.agenda;

import app.pin.ui.DispatchRunnable;

public final class WeatherUpdateTask implements Runnable {

    public final WeatherManager owner;
    public final float temperature;
    public final String condition;
    public final WeatherData data;
    public final DispatchRunnable onDone;

    public WeatherUpdateTask(WeatherManager owner, float temperatureC, String conditionCode, WeatherData current, DispatchRunnable next) {
        this.owner = owner;
        this.temperature = temperatureC;
        this.condition = conditionCode;
        this.data = current;
        this.onDone = next;
    }

    @Override
    public void run() {
        WeatherManager manager = owner;
        float temperatureC = temperature;

        // NaN means no reading, so the manager keeps its last temperature, condition and
        // timestamp. data.temperature is still set to NaN.
        if (!Float.isNaN(temperatureC)) {
            manager.lastTemperature = temperatureC;
            manager.lastCondition = condition;
            manager.lastTemperatureTime = System.currentTimeMillis();
        }

        data.temperature = temperatureC;
        // onDone runs only after data is updated, so it sees the new temperature.
        onDone.run();
    }
}
