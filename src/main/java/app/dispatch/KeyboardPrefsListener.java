/*
 * Handles a boolean toggle from the keyboard screen: kind picks the opus_keyboard_prefs key that
 * receives it, and each write is followed by the local KEYBOARD_CONFIG_CHANGED broadcast. The
 * enable toggle also updates the activity's enabled state and replaces its subscriptions with a
 * fresh KeyboardInsetsListener on the search field.
 */
package app.dispatch;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.widget.EditText;

import zennotec.launcher.opus.keyboard.OpusKeyboardActivity;

/** Stores a keyboard toggle; kind 0 is the keyboard itself, any other kind is the key sound. */
public final class KeyboardPrefsListener implements h7.l_2 {
    public final int kind;
    public final OpusKeyboardActivity activity;

    public KeyboardPrefsListener(OpusKeyboardActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object b(Object _arg) {
        U6.i_2 unit = U6.i_2.a;
        // The argument is unboxed, so a null or non-Boolean value throws.
        boolean on = (Boolean) _arg;
        switch (kind) {
            case 0 -> {
                OpusKeyboardActivity keyboardAlphaTouch = activity;
                int requestCode = OpusKeyboardActivity.REQUEST_CODE;
                // apply() writes to disk in the background, but the in-memory preferences already
                // hold the value when the broadcast goes out.
                keyboardAlphaTouch.getSharedPreferences("opus_keyboard_prefs", 0).edit().putBoolean("opus_keyboard_enabled", on).apply();
                LocalBroadcastManager.getInstance(keyboardAlphaTouch).sendBroadcast(new Intent("zennotec.launcher.opus.KEYBOARD_CONFIG_CHANGED"));
                keyboardAlphaTouch.applyEnabledState(on);
                SheetStack subscriptions = keyboardAlphaTouch.subscriptions;
                // dismissAll runs first, and a new listener is pushed only when the search field
                // exists.
                subscriptions.dismissAll();
                EditText searchField = keyboardAlphaTouch.searchField;
                if (searchField != null) {
                    subscriptions.push(androidx.fragment.app.K_2.a(searchField, new KeyboardInsetsListener(keyboardAlphaTouch)));
                }
            }
            default -> {
                OpusKeyboardActivity keyboardClickSounds = activity;
                int requestCode = OpusKeyboardActivity.REQUEST_CODE;
                keyboardClickSounds.getSharedPreferences("opus_keyboard_prefs", 0).edit().putBoolean("opus_keyboard_sound", on).apply();
                LocalBroadcastManager.getInstance(keyboardClickSounds).sendBroadcast(new Intent("zennotec.launcher.opus.KEYBOARD_CONFIG_CHANGED"));
            }
        }
        return unit;
    }
}
