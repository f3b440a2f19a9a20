package app.anim;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import app.wallpaper.ui.SharedState;

import opus.category.OpusCategories;

/**
 * Animation-mode prefs - single SOURCE OF TRUTH for launch/return config.
 *
 * Reads pref_launch_anim / pref_return_anim / pref_other_pages_anim.
 *
 * Sources other than 1 and 6 are damped: they get at most the QUICK level,
 * and none at all when pref_other_pages_anim is off.
 */
public final class AnimSettings {

    /**
     * It is volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile AnimSettings instance;
    public final Context context;

    // Cached values
    public volatile int launchAnim;
    public volatile int returnAnim;
    public volatile boolean otherPagesAnim;
    public volatile int mode;
    /** The surface an app was last launched from; MainActivity plays its return animation there. */
    public volatile int returnSurface;

    public AnimSettings(Context context) {
        // The application context is kept because the singleton lives in a static field for the
        // whole process.
        this.context = context.getApplicationContext();
        loadPrefs();
    }

    /** True unless the shared state suppresses animations or battery saver is on. */
    public static boolean canAnimate(Context activityContext) {
        // SharedState.active overrides every pref and battery state.
        if (SharedState.getInstance(activityContext).active) return false;
        PowerManager pm = (PowerManager)
            activityContext.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as allowed to animate.
        return pm == null || !pm.isPowerSaveMode();
    }

    public static AnimSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (AnimSettings.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later contexts are ignored.
                    instance = new AnimSettings(context);
                }
            }
        }
        return instance;
    }

    /**
     * The getters read only these cached fields, so a pref change takes effect only after this
     * runs again.
     */
    public final void loadPrefs() {
        // Launch anim level: 0=OFF, 1=QUICK, 2=BOOT - out-of-range values fall back to 2.
        int dl = OpusCategories.getCategoryPrefs(context).getInt("pref_launch_anim", 2);
        if (dl < 0 || dl > 2) dl = 2;
        launchAnim = dl;
        // Return anim level: 0=OFF, 1=QUICK, 2=BOOT - default BOOT.
        int dr = OpusCategories.getCategoryPrefs(context).getInt("pref_return_anim", 2);
        if (dr < 0 || dr > 2) dr = 2;
        returnAnim = dr;
        // Damper for other sources - on unless disabled.
        otherPagesAnim = OpusCategories.getCategoryPrefs(context).getBoolean("pref_other_pages_anim", true);
        
        Log.d("OpusAnim", "invalidate launchAnim=" + launchAnim + " returnAnim=" + returnAnim + " otherPages=" + otherPagesAnim);
    }

    /** Effective launch type for this source: 1 = none, 2 = quick fade, 3 = boot animation. */
    public int getLaunchType(int launcherSource) {
        // Sources 1 and 6 follow launchAnim directly, with no damper.
        boolean buttonMode = launcherSource == 1
                          || launcherSource == 6;
        int mode;
        if (buttonMode) {
            int level = launchAnim;
            // Launch type is level + 1: 0→1, 1→2, 2→3.
            mode = level == 0 ? 1
                 : level == 2 ? 3
                 : 2;
        } else if (!otherPagesAnim || launchAnim == 0) {
            // Other sources get nothing when the damper is off, even if launchAnim is BOOT.
            return 1; // OFF
        } else {
            mode = 2; // BOOT/QUICK -> QUICK
        }
        return mode;
    }

    /** Effective RETURN level for this source (TransitionLevel.OFF/QUICK/BOOT), damper applied. */
    public TransitionLevel getReturnMode(int launcherSource) {
        boolean buttonMode = launcherSource == 1
                          || launcherSource == 6;
        TransitionLevel mode;
        if (buttonMode) {
            int level = returnAnim;
            mode = level == 0 ? TransitionLevel.OFF
                 : level == 2 ? TransitionLevel.BOOT
                 : TransitionLevel.QUICK;
        } else if (!otherPagesAnim || returnAnim == 0) {
            mode = TransitionLevel.OFF;                // other sources: off → OFF
        } else {
            mode = TransitionLevel.QUICK;              // BOOT/QUICK → QUICK
        }
        return mode;
    }

}
