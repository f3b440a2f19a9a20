/*
 * Reapplies one fragment's typefaces when the theme refreshes, choosing the fragment class by
 * mode: 0 calendar, 1 gallery widget, 2 battery dashboard, and any other mode weather.
 */
package app.calendar;

import androidx.fragment.app.Fragment;

import app.theme.RefreshListener;

// Theme refresh callback; the mode selects the fragment to restyle.
public final class ResultCallback implements RefreshListener {
    public final int mode;
    public final Fragment owner;

    /**
     * The owner must be the fragment class its mode expects; otherwise the cast in onRefresh
     * throws ClassCastException.
     */
    public ResultCallback(int mode, Fragment owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        switch (mode) {
            case 0: {
                CalendarFragment cf = (CalendarFragment) owner;
                cf.applyTypefaces();
                break;
            }
            case 1: {
                GalleryWidgetFragment gwf = (GalleryWidgetFragment) owner;
                gwf.applyTypefaces();
                break;
            }
            case 2:
                ((BatteryDashboardFragment) owner).applyTypefaces();
                break;
            default:
                ((WeatherFragment) owner).applyTypefaces();
                break;
        }
    }
}
