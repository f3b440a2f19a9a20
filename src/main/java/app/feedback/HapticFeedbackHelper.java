package app.feedback;

import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * Haptic feedback on a view: a light tap for clicks, a long-press buzz for long presses.
 */
public final class HapticFeedbackHelper {

    private HapticFeedbackHelper() {}

    public static void tap(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    public static void longPress(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }
}
