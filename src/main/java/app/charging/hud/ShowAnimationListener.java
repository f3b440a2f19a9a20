/*
 * Runs when the percent count-up animation ends. It draws the final percent in its color and then
 * fades the state text from hidden to fully visible over 150 ms.
 */
package app.charging.hud;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.datastore.preferences.protobuf.T_2;

public final class ShowAnimationListener extends AnimatorListenerAdapter {

    public final ChargingHudView host;
    public final int startValue;
    /**
     * As AnimationStep constructs it, startValue holds the target percent and endValue holds the
     * level color.
     */
    public final int endValue;

    public ShowAnimationListener(ChargingHudView owner, int startValue, int endValue) {
        super();
        this.host = owner;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Snap to the final percent and color
        host.drawPercent(startValue, endValue);

        // Fade in the state text
        if (host.stateText != null) {
            // Alpha is reset to 0 first so the fade always starts from hidden.
            host.stateText.setAlpha(0f);
            T_2.u(host.stateText.animate()
                    .alpha(1f)
                    .setDuration(150L));
        }
    }
}
