/*
 * Handles three WeatherFragment toolbar buttons chosen by action, each starting with ViewFeedback
 * on the clicked view. Action 0 shows a SearchDialogFragment tagged "weather_settings". Action 1
 * clears the weather cache, starts the sync button spinning and fetches again. Any other action
 * launches OrbitWeatherActivity. The spin started here is the animator that RotationStopListener
 * cancels and resets.
 */
package app.calculator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import zennotec.launcher.opus.ui.weather.OrbitWeatherActivity;

import app.agenda.WeatherManager;

import app.search.SearchDialogFragment;

import feedback.ViewFeedback;

import app.wallpaper.ui.SharedState;

public final class ToolbarClickListener implements View.OnClickListener {

    public final int action;
    public final WeatherFragment fragment;

    public ToolbarClickListener(WeatherFragment someThing, int val) {
        this.action = val;
        this.fragment = someThing;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ViewFeedback.performFeedback(view);
                com.bumptech.glide.d.v(view, 1);
                WeatherFragment weatherFragment = fragment;
                weatherFragment.B();
                new SearchDialogFragment().s0(weatherFragment.B(), "weather_settings");
                break;
            }
            case 1: {
                ViewFeedback.performFeedback(view);
                com.bumptech.glide.d.v(view, 1);
                WeatherFragment weatherFragment2 = fragment;
                // The cache is cleared before the fetch, and the fetch runs whether or not the
                // spin starts.
                WeatherManager.getInstance(weatherFragment2.f0()).clearCache();
                // The spin starts only when the sync button exists and SharedState is not active.
                if (weatherFragment2.syncButton != null && !SharedState.getInstance(weatherFragment2.f0()).active) {
                    // Any earlier animator is cancelled so two animators never drive the same
                    // rotation.
                    final Animator animator = weatherFragment2.refreshAnimator;
                    if (animator != null) {
                        animator.cancel();
                    }
                    weatherFragment2.refreshAnimator = ObjectAnimator.ofFloat(weatherFragment2.syncButton, "rotation", 0f, 360f);
                    weatherFragment2.refreshAnimator.setDuration(700L);
                    // -1 is ValueAnimator.INFINITE: one turn per 700 ms at constant speed,
                    // repeating until something cancels refreshAnimator.
                    weatherFragment2.refreshAnimator.setRepeatCount(-1);
                    weatherFragment2.refreshAnimator.setInterpolator(new LinearInterpolator());
                    weatherFragment2.refreshAnimator.start();
                }
                weatherFragment2.fetchWeather(true);
                break;
            }
            default: {
                ViewFeedback.performFeedback(view);
                com.bumptech.glide.d.v(view, 1);
                WeatherFragment weatherFragment3 = fragment;
                if (weatherFragment3.H()) {
                    OrbitWeatherActivity.launch(weatherFragment3.f0());
                    break;
                }
                break;
            }
        }
    }
}
