/*
 * Receives a weather load result for a WeatherFragment. On success it stores and binds the data,
 * optionally stops the sync button's spin and plays a fade-in of the root view. On error it only
 * stops the spin, and only when restoreRotation is set.
 */
package app.calculator;

import android.animation.Animator;
import android.view.View;

import app.agenda.WeatherCallback;
import app.agenda.WeatherData;

public final class RotationStopListener implements WeatherCallback {
    
    public final WeatherFragment fragment;
    /**
     * When false, neither callback touches the refresh animator or the sync button's rotation.
     */
    public final boolean restoreRotation;

    public RotationStopListener(final WeatherFragment fragment, final boolean b) {
        this.fragment = fragment;
        this.restoreRotation = b;
    }

    @Override
    public final void onWeatherLoaded(final WeatherData currentWeather) {
        final WeatherFragment weatherFragment = this.fragment;
        if (!weatherFragment.H()) {
            return;
        }
        if (weatherFragment.rootView == null) {
            return;
        }
        
        // Stores the data before binding it, and skips both when H() is false or rootView is
        // null.
        weatherFragment.currentWeather = currentWeather;
        weatherFragment.bindWeather(currentWeather);
        
        if (this.restoreRotation) {
            final Animator animator = weatherFragment.refreshAnimator;
            if (animator != null) {
                // The animator is cancelled and dropped, so the next refresh creates a new one
                // instead of reusing a stopped one.
                animator.cancel();
                weatherFragment.refreshAnimator = null;
            }
            
            View syncButton = weatherFragment.syncButton;
            if (syncButton != null) {
                // Cancelling leaves the button at its mid-turn angle, so the rotation is reset to
                // upright.
                syncButton.setRotation(0.0f);
            }
        }
        
        // loading is set true here and not cleared in this class, so the fade from 0.6 to full
        // alpha over 240 ms plays only once per fragment.
        if (!weatherFragment.loading) {
            final View rootView = weatherFragment.rootView;
            if (rootView != null) {
                weatherFragment.loading = true;
                rootView.animate().cancel();
                weatherFragment.rootView.setAlpha(0.6f);
                weatherFragment.rootView.animate().alpha(1.0f).setDuration(240L).start();
            }
        }
    }

    @Override
    public final void onError(final String s) {
        // Errors from a load that did not start the spin leave the button alone.
        if (!this.restoreRotation) {
            return;
        }
        
        final WeatherFragment weatherFragment = this.fragment;
        final Animator animator = weatherFragment.refreshAnimator;
        if (animator != null) {
            animator.cancel();
            weatherFragment.refreshAnimator = null;
        }
        
        final View syncButton = weatherFragment.syncButton;
        if (syncButton != null) {
            syncButton.setRotation(0.0f);
        }
    }
}
