/*
 * Opens the weather activity from the card's context when the card or its icon is clicked; both
 * action codes run the same steps and play feedback on the card itself, not on the clicked view.
 */
package app.weather.widget;

import android.view.View;

import zennotec.launcher.opus.ui.weather.OrbitWeatherActivity;

import feedback.ViewFeedback;

public final class OpenWeatherClickListener implements View.OnClickListener {
    public final int action;
    public final WeatherCardView card;

    public OpenWeatherClickListener(WeatherCardView weatherCardView, int i) {
        this.action = i;
        this.card = weatherCardView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ViewFeedback.perform(this.card);
                OrbitWeatherActivity.launch(this.card.getContext());
                return;
            default:
                ViewFeedback.perform(this.card);
                OrbitWeatherActivity.launch(this.card.getContext());
                return;
        }
    }
}
