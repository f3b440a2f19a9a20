/*
 * Plain holder for one day's date, sun times and moon phase.
 */
package app.agenda;

public final class DayDetails {
    public String date;
    public String sunrise;
    public String sunset;
    public String moonPhase;
}
