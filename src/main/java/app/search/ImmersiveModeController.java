/*
 * Puts the hero fragment into its immersive or normal layout. It saves the choice, fades the
 * background, identity labels and hub button, then applies the expanded or default constraint set
 * to the root ConstraintLayout under a bounds transition. It then passes the flag to whichever
 * known page type the pager currently shows, and reposts the widget slot page's update.
 * hero.immersive is set before the layout changes, so code that reads it during the transition
 * sees the new state.
 */
package app.search;

import android.content.Context;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.opus.R;

import app.anim2.ImmersiveModeListener;
import app.anim2.ImmersiveStateListener;
import app.calendar.BatteryDashboardFragment;
import app.calendar.CalendarFragment;
import app.calendar.FlashlightFragment;
import app.calendar.GalleryWidgetFragment;
import app.calendar.WeatherFragment;
import app.calendar.HubWidgetSlotFragment;
import app.calendar.NowPlayingFragment;

/**
 * Switches the hero fragment between its normal and immersive layout:
 * stores the choice, fades the chrome and tells the current hub page.
 */
public final class ImmersiveModeController implements ImmersiveStateListener, ImmersiveModeListener {
    public final HubFragment hero;

    public ImmersiveModeController(HubFragment hero) {
        this.hero = hero;
    }

    /**
     * Returns before anything changes, including the stored preference, when z() gives null or H()
     * is false.
     */
    public void applyImmersiveMode(boolean enabled) {
        HubFragment hero = this.hero;
        Context applicationContext = hero.z();
        if (applicationContext == null || !hero.H()) {
            return;
        }
        // Saved as immersive_mode in the opus_hero preferences; apply() writes in the background,
        // so the value may not be on disk yet when this method returns.
        applicationContext.getSharedPreferences("opus_hero", 0).edit().
            putBoolean("immersive_mode", enabled).apply();
        // The background fades only when the theme is not classic; on the classic theme it keeps
        // its alpha.
        if (hero.backgroundView != null && !hero.themeStore.isClassic()) {
            hero.backgroundView.animate().alpha(enabled ? 0.0f : 1.0f).setDuration(enabled ? 180L : 220L).
                setInterpolator(enabled ? new AccelerateInterpolator() : new DecelerateInterpolator()).start();
        }
        if (hero.identityLabel != null) {
            // Hiding uses short accelerating fades with no delay, and showing uses longer
            // decelerating fades delayed by 100 to 150 ms; the labels return to alpha 0.22 and
            // 0.35, not full opacity.
            hero.identityLabel.animate().alpha(enabled ? 0.0f : 0.22f).setDuration(enabled ? 150L : 300L).
                setStartDelay(enabled ? 0L : 100L).
                setInterpolator(enabled ? new AccelerateInterpolator() : new DecelerateInterpolator()).start();
        }
        if (hero.identitySubLabel != null) {
            hero.identitySubLabel.animate().alpha(enabled ? 0.0f : 0.35f).setDuration(enabled ? 150L : 300L).
                setStartDelay(enabled ? 0L : 100L).start();
        }
        if (hero.hubButton != null) {
            hero.hubButton.animate().alpha(enabled ? 0.0f : 1.0f).setDuration(enabled ? 150L : 250L).
                setStartDelay(enabled ? 0L : 150L).
                setInterpolator(enabled ? new AccelerateInterpolator() : new DecelerateInterpolator()).start();
        }
        if (hero.hubButtonOverlay != null) {
            // The overlay stops taking clicks while immersive, so the faded-out button cannot be
            // tapped.
            hero.hubButtonOverlay.setClickable(!enabled);
        }
        if (enabled) {
            hero.immersive = true;
            // Without a view or an expanded set, only the flag and the fades change and no page is
            // told.
            if (hero.getView() != null && hero.expandedConstraints != null) {
                // The telemetry indicator is excluded from the bounds animation, so it jumps to
                // its new constraints instead of animating.
                TransitionManager.beginDelayedTransition(
                    (ConstraintLayout) hero.getView(),
                    new ChangeBounds().setDuration(300L).setInterpolator(new DecelerateInterpolator()).excludeTarget(
                        R.id.hub_telemetry_indicator, true));
                hero.expandedConstraints.applyTo((ConstraintLayout) hero.getView());
                // Only the page at the pager's current position is looked up and told.
                androidx.fragment.app.y_2 hub = hero.y().E("f" + hero.pager.getCurrentItem());
                if (hub instanceof WeatherFragment) {
                    ((WeatherFragment) hub).setImmersive(true);
                }
                if (hub instanceof NowPlayingFragment) {
                    ((NowPlayingFragment) hub).setImmersive(true);
                }
                if (hub instanceof CalendarFragment) {
                    ((CalendarFragment) hub).setImmersive(true);
                }
                if (hub instanceof BatteryDashboardFragment) {
                    ((BatteryDashboardFragment) hub).setImmersive(true);
                }
                if (hub instanceof GalleryWidgetFragment) {
                    ((GalleryWidgetFragment) hub).setImmersive(true);
                }
                if (hub instanceof FlashlightFragment) {
                    ((FlashlightFragment) hub).setImmersive(true);
                }
                // For the widget slot page, updateListener is removed and then reposted 340 ms
                // later, after the 300 ms transition; removing it first keeps quick toggles from
                // queuing it twice.
                if (hub instanceof HubWidgetSlotFragment) {
                    HubWidgetSlotFragment widgetSlotAreaFragment = (HubWidgetSlotFragment) hub;
                    DeferredAction runnable = widgetSlotAreaFragment.updateListener;
                    if (widgetSlotAreaFragment.slotContainer != null) {
                        widgetSlotAreaFragment.slotContainer.removeCallbacks(runnable);
                        widgetSlotAreaFragment.slotContainer.postDelayed(runnable, 340L);
                    }
                }
            }
        } else {
            hero.immersive = false;
            // The same steps with the default set and a 280 ms transition; the 340 ms repost still
            // lands after it.
            if (hero.getView() != null && hero.defaultConstraints != null) {
                TransitionManager.beginDelayedTransition(
                    (ConstraintLayout) hero.getView(),
                    new ChangeBounds().setDuration(280L).setInterpolator(new DecelerateInterpolator()).excludeTarget(
                        R.id.hub_telemetry_indicator, true));
                hero.defaultConstraints.applyTo((ConstraintLayout) hero.getView());
                androidx.fragment.app.y_2 hub = hero.y().E("f" + hero.pager.getCurrentItem());
                if (hub instanceof WeatherFragment) {
                    ((WeatherFragment) hub).setImmersive(false);
                }
                if (hub instanceof NowPlayingFragment) {
                    ((NowPlayingFragment) hub).setImmersive(false);
                }
                if (hub instanceof CalendarFragment) {
                    ((CalendarFragment) hub).setImmersive(false);
                }
                if (hub instanceof BatteryDashboardFragment) {
                    ((BatteryDashboardFragment) hub).setImmersive(false);
                }
                if (hub instanceof GalleryWidgetFragment) {
                    ((GalleryWidgetFragment) hub).setImmersive(false);
                }
                if (hub instanceof FlashlightFragment) {
                    ((FlashlightFragment) hub).setImmersive(false);
                }
                if (hub instanceof HubWidgetSlotFragment) {
                    HubWidgetSlotFragment widgetSlotAreaFragment = (HubWidgetSlotFragment) hub;
                    DeferredAction runnable = widgetSlotAreaFragment.updateListener;
                    if (widgetSlotAreaFragment.slotContainer != null) {
                        widgetSlotAreaFragment.slotContainer.removeCallbacks(runnable);
                        widgetSlotAreaFragment.slotContainer.postDelayed(runnable, 340L);
                    }
                }
            }
        }
    }

}
