/*
 * Acts both as the insets callback and as the body-height listener for the keyboard activity, and
 * both paths write the bottom padding of the same view, so whichever runs last decides it.
 */
package app.dispatch;

import android.view.View;

import T.m0_2;

import app.theme.ThemeManager;
import zennotec.launcher.opus.keyboard.OpusKeyboardActivity;

/** Pads the keyboard screen's header and dock for system bars and the keyboard body height. */
public final class KeyboardInsetsListener implements T.p_2, HeightListener {
    public final OpusKeyboardActivity activity;

    public KeyboardInsetsListener(OpusKeyboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBodyHeightChanged(int px) {
        int requestCode = OpusKeyboardActivity.REQUEST_CODE;
        View emojiLauncherDock = activity.findViewById(2131363007);
        // This path tolerates the view being absent from the layout.
        if (emojiLauncherDock != null) {
            emojiLauncherDock.setPadding(0, 0, 0, px);
        }
    }

    @Override
    public final m0_2 l(View v, m0_2 insets) {
        int requestCode = OpusKeyboardActivity.REQUEST_CODE;
        OpusKeyboardActivity opusKeyboardActivity = activity;
        // The insets and 24 dp go through ThemeManager.maxFontWeight, and its result is added to a
        // fixed 12 dp top padding of the other view.
        int i2 = ThemeManager.maxFontWeight(insets, opusKeyboardActivity.dp(24));
        View viewById = opusKeyboardActivity.findViewById(2131363005);
        viewById.setPadding(0, opusKeyboardActivity.dp(12) + i2, 0, 0);
        // bottom inset of type 2 (navigation bars)
        int i3 = insets.a.f(2).d;
        View viewById2 = opusKeyboardActivity.findViewById(2131363007);
        viewById2.setPadding(0, 0, 0, i3);
        return insets;
    }
}
