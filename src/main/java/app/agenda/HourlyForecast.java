/*
 * Plain holder for one forecast hour: epoch time, display text, temperature, rain chance, wind and
 * humidity.
 */
package app.agenda;

public final class HourlyForecast {
    public long timeEpoch;
    public String timeText;
    public float tempC;
    public String conditionText;
    public int chanceOfRain;
    public boolean isDay;
    public float windKph;
    public int humidity;
}
