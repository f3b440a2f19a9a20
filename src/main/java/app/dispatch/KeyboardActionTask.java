/*
 * Deferred action on the keyboard settings activity, picked by which constructor built it. One
 * applies or previews a style; the other stores a layout and sends a config-change broadcast. Both
 * paths then refresh the matching selection and redraw the preview.
 */
package app.dispatch;

import android.content.Context;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;

import zennotec.launcher.opus.keyboard.OpusKeyboardActivity;

import app.state.AppStateReader;

public final class KeyboardActionTask implements h7.a_2 {
    public final int kind;
    public final OpusKeyboardActivity owner;
    public final Object payload;

    /** Applies a keyboard style; premium styles are only previewed without premium. */
    public KeyboardActionTask(KeyboardStyle style, OpusKeyboardActivity activity) {
        kind = 0;
        owner = activity;
        payload = style;
    }

    /** Saves the chosen keyboard layout and tells the keyboard to reload its config. */
    public KeyboardActionTask(OpusKeyboardActivity activity, String layoutId) {
        kind = 1;
        owner = activity;
        payload = layoutId;
    }

    @Override
    public final Object c() {
        switch (kind) {
            case 0 -> {
                KeyboardStyle style = (KeyboardStyle) payload;
                // A premium-only style without premium is only held in previewOf and never
                // applied. Any other style clears previewOf before it is applied, so an earlier
                // premium preview does not stay set.
                if (style.premiumOnly && !owner.tm.hasPremium()) {
                    owner.previewOf = style;
                } else {
                    owner.previewOf = null;
                    AppStateReader.applyStyle(owner, style);
                }
                owner.refreshStyleSelection();
                owner.updatePreview();
                return U6.i_2.a;
            }
            default -> {
                String layoutId = (String) payload;

                // apply() writes to disk in the background but updates the in-memory preferences
                // at once. Readers in this process that react to the broadcast below therefore see
                // the new layout.
                owner.getSharedPreferences("opus_keyboard_prefs", Context.MODE_PRIVATE)
                        .edit().putString("opus_keyboard_layout",
                                layoutId).apply();

                // The broadcast goes through LocalBroadcastManager, so only receivers registered
                // in this app's process get it.
                LocalBroadcastManager
                        .getInstance(owner)
                        .sendBroadcast(
                                new Intent(
                                        "zennotec.launcher.opus.KEYBOARD_CONFIG_CHANGED"
                                )
                        );
                owner.refreshLayoutSelection();
                owner.updatePreview();

                return U6.i_2.a;
            }
        }
    }
}
