package launcher;

import app.prime.flow.AppSettings;
import app.prime.flow.PrimeStateListener;

import zennotec.launcher.opus.MainActivity;

/**
 * Kind 0 follows the Prime entitlement on the home screen: immersive mode is on only for Pro with
 * the setting on, and the drawer's shortcut row is rebuilt.
 */
public final class SettingsListener implements PrimeStateListener {
    public final MainActivity activity;
    public final int kind;

    public SettingsListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onPrimeChanged(boolean premium, boolean lifetime) {
        MainActivity a = this.activity;
        boolean immersive = AppSettings.get(a).isPro()
                && a.getSharedPreferences("opus_prefs", 0).getBoolean("immersive_mode", true);
        a.immersiveMode = immersive;
        a.setImmersive(immersive);
        a.refreshDrawerList();
    }
}
