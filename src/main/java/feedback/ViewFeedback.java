/*
 * Plays haptic feedback on a view unless the haptic_feedback boolean in the opus_prefs shared
 * preferences is false; a missing key counts as on. Every tap alias ends in play with VIRTUAL_KEY
 * and every long-press alias with LONG_PRESS. The activity helpers only enable haptics on the
 * window's decor view.
 */
package feedback;

import android.app.Activity;
import android.view.HapticFeedbackConstants;
import android.view.View;

import java.util.WeakHashMap;

/**
 * Haptic feedback for taps and long presses, played unless the "haptic_feedback" setting is off.
 */
public final class ViewFeedback {

    /** Views whose feedback has been played, with the time of the last one. */
    public static final WeakHashMap views = new WeakHashMap();

    /**
     * A null view returns before the preference is read, so nothing is played or recorded.
     */
    public static void play(View view, int constant) {
        if (view == null) return;
        if (view.getContext().getSharedPreferences("opus_prefs", 0).getBoolean("haptic_feedback", true)) {
            view.performHapticFeedback(constant);
            // The time is stored only when feedback was requested, and each play overwrites that
            // view's earlier time. WeakHashMap keys are weak, so a view with no other strong
            // reference can drop out of the map.
            views.put(view, System.currentTimeMillis());
        }
    }

    /** Tap feedback. */
    public static void perform(View view) { play(view, HapticFeedbackConstants.VIRTUAL_KEY); }
    public static void performFeedback(View view) { perform(view); }
    public static void performClickFeedback(View view) { perform(view); }
    public static void performTapFeedback(View view) { perform(view); }
    public static void performHaptic(View view) { perform(view); }
    public static void click(View view) { perform(view); }
    public static void onClick(View view) { perform(view); }
    public static void tap(View view) { perform(view); }
    public static void haptic(View view) { perform(view); }
    public static void animateClick(View view) { perform(view); }
    public static void check(View view) { perform(view); }
    /**
     * Release feedback uses VIRTUAL_KEY_RELEASE instead of the tap constant but passes the same
     * preference check in play.
     */
    public static void onPressReleased(View view) { play(view, HapticFeedbackConstants.VIRTUAL_KEY_RELEASE); }

    /** Long-press feedback. */
    public static void performLongPress(View view) { play(view, HapticFeedbackConstants.LONG_PRESS); }
    public static void performLongPressFeedback(View view) { performLongPress(view); }
    public static void longPress(View view) { performLongPress(view); }
    public static void longClick(View view) { performLongPress(view); }
    public static void onLongClick(View view) { performLongPress(view); }

    /** Enables haptic feedback on the activity's window content. */
    public static void attach(Activity activity) {
        // This does not read the haptic_feedback preference; that check happens in play on each
        // call.
        activity.getWindow().getDecorView().setHapticFeedbackEnabled(true);
    }

    public static void apply(Activity activity) { attach(activity); }
    public static void install(Activity activity) { attach(activity); }
    public static void setup(Activity activity) { attach(activity); }
    public static void recordSettingsOpen(Activity activity) { attach(activity); }
}
