package app.search;

import app.wallpaper.ui.BooleanCallback;

/**
 * {@link BooleanCallback} for the flashlight state: mirrors it on the
 * button bar and notifies the hero fragment.
 */
public final class FlashlightCallback implements BooleanCallback {
    public final HubFragment hero;

    public FlashlightCallback(HubFragment hero) {
        this.hero = hero;
    }

    @Override
    public final void onChanged(boolean z) {
        HubFragment hero = this.hero;
        // Changes that arrive while the root view or the button bar is null are dropped, and
        // neither hero callback runs.
        if (hero.getView() != null && hero.buttonBar != null) {
            hero.buttonBar.setFlashlightActive(z);
            if (z) {
                hero.startPulse();
            } else {
                hero.stopPulse();
            }
        }
    }
}
