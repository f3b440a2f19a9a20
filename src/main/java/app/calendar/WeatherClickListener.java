/*
 * Maps the weather fragment's clicks to actions by mode. Modes 2 and 9 call a new
 * SearchDialogFragment's s0 with the fragment's B() result and the tag weather_settings, modes 3
 * and 10 give feedback on the tapped view and start a refresh, and every other mode opens weather
 * details from the tapped view.
 */
package app.calendar;

import android.view.View;

import app.search.SearchDialogFragment;
import feedback.ViewFeedback;

// Click handler for the weather fragment; the mode selects the action.
public final class WeatherClickListener implements View.OnClickListener {
    public final WeatherFragment owner;
    public final int mode;

    public WeatherClickListener(WeatherFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: owner.openWeatherDetails(v); break;
            case 1: owner.openWeatherDetails(v); break;
            case 2: { // Open the weather settings dialog
                owner.B();
                new SearchDialogFragment().s0(
                        owner.B(), "weather_settings");
                break;
            }
            case 3: { // Manual refresh
                // Feedback on the tapped view comes before the refresh starts.
                ViewFeedback.perform(v);
                owner.startRefresh();
                break;
            }
            case 4: owner.openWeatherDetails(v); break;
            case 5: owner.openWeatherDetails(v); break;
            case 6: owner.openWeatherDetails(v); break;
            case 7: owner.openWeatherDetails(v); break;
            case 8: owner.openWeatherDetails(v); break;
            case 9: { // Open the weather settings dialog
                owner.B();
                new SearchDialogFragment().s0(
                        owner.B(), "weather_settings");
                break;
            }
            case 10: { // Manual refresh
                ViewFeedback.perform(v);
                owner.startRefresh();
                break;
            }
            // Modes above 10 and negative modes also open details.
            default: owner.openWeatherDetails(v); break;
        }
    }
}
