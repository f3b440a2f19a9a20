/*
 * Handles clicks on four controls of the weather activity, choosing the behavior from an action
 * code fixed when the listener is built; every branch first plays feedback on the clicked view.
 * Code 0 closes the activity, 1 clears the weather cache and then calls loadWeather, 2 shows a
 * search dialog fragment, and any other code toggles the expandable section.
 */
package app.weather.widget;

import android.view.View;

import zennotec.launcher.opus.ui.weather.OrbitWeatherActivity;

import app.agenda.WeatherManager;

import app.search.SearchDialogFragment;

import feedback.ViewFeedback;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final OrbitWeatherActivity activity;

    public ActionClickListener(OrbitWeatherActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        OrbitWeatherActivity orbitWeatherActivity = this.activity;
        switch (i) {
            case 0:
                ViewFeedback.perform(view);
                orbitWeatherActivity.finish();
                return;
            case 1:
                ViewFeedback.perform(view);
                WeatherManager.getInstance(orbitWeatherActivity).clearCache();
                orbitWeatherActivity.loadWeather();
                return;
            case 2:
                ViewFeedback.perform(view);
                new SearchDialogFragment().show(orbitWeatherActivity.getSupportFragmentManager(), "orbit_weather_settings");
                return;
            default:
                ViewFeedback.perform(view);
                // The old flag drives visibility (8 is View.GONE, 0 is View.VISIBLE), so an
                // expanded section is hidden, while the arrow rotation reads the new flag: 90
                // degrees when now expanded, 0 when collapsed.
                boolean wasExpanded = orbitWeatherActivity.expanded;
                orbitWeatherActivity.expanded = !wasExpanded;
                orbitWeatherActivity.expandableSection.setVisibility(wasExpanded ? 8 : 0);
                orbitWeatherActivity.expandArrow.setRotation(orbitWeatherActivity.expanded ? 90.0f : 0.0f);
                return;
        }
    }
}
