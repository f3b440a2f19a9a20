/*
 * Forwards broadcasts to the hero fragment by kind. Kind 0 rereads the system ringer state on
 * ringer-mode changes and redraws the hub controls; any other kind refreshes telemetry for every
 * intent it receives.
 */
package app.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import opus.category.OpusCategories;

/**
 * Broadcast receiver routed to the hero fragment. Kind 0 follows ringer
 * mode changes; any other kind refreshes the fragment's status.
 */
public final class RingerModeReceiver extends BroadcastReceiver {
    public final int               kind;

    public final HubFragment hero;

    public RingerModeReceiver(HubFragment hero, int kind) {
        this.kind = kind;
        this.hero = hero;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                // Other actions are ignored, so hubMode changes only when the platform reports a
                // new ringer mode.
                if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
                    hero.hubMode = OpusCategories.getRingerState(context);
                    hero.applyHubMode(hero.hubMode);
                    return;
                }
                return;
            default:
                hero.refreshTelemetry();
                return;
        }
    }
}
