package app.state;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dispatch.KeyboardLayout;
import app.dispatch.KeyboardLayouts;
import app.dispatch.KeyboardStyle;

import java.util.Locale;
import java.util.Map;

/**
 * The in-app keyboard's settings in "opus_keyboard_prefs": whether it replaces the system
 * keyboard, its language and layout, and its style.
 */
public final class AppStateReader {

    /** The keyboard language: its code, such as "en". */
    public static final class Language {
        public final String code;

        Language(String code) {
            this.code = code;
        }
    }

    private AppStateReader() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("opus_keyboard_prefs", Context.MODE_PRIVATE);
    }

    /** Whether the user turned the in-app keyboard on (off by default). */
    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean("opus_keyboard_enabled", false);
    }

    /** The device language when the keyboard has a layout for it, else English. */
    public static Language getState(Context context) {
        String language = Locale.getDefault().getLanguage();
        return new Language(((Map) KeyboardLayouts.languageMap).containsKey(language) ? language : "en");
    }

    /**
     * The layout the user chose; without a choice, or when the saved id matches no layout, the
     * layout of the keyboard language.
     */
    public static KeyboardLayout getSelectedLayout(Context context) {
        String id = prefs(context).getString("opus_keyboard_layout", null);
        KeyboardLayout chosen = id == null ? null : KeyboardLayouts.findLayout(id);
        if (chosen != null) {
            return chosen;
        }
        Object supplier = ((Map) KeyboardLayouts.languageMap).get(getState(context).code);
        return supplier == null ? null : (KeyboardLayout) ((h7.a_2) supplier).c();
    }

    /** The saved keyboard style, DEFAULT when none or an unknown one is saved. */
    public static KeyboardStyle readTheme(Context context) {
        String key = prefs(context).getString("opus_keyboard_style", null);
        for (KeyboardStyle style : KeyboardStyle.values()) {
            if (style.key.equals(key)) {
                return style;
            }
        }
        return KeyboardStyle.DEFAULT;
    }

    /** Saves the style and tells the keyboard to reload its config. */
    public static void applyStyle(Context owner, KeyboardStyle style) {
        prefs(owner).edit().putString("opus_keyboard_style", style.key).apply();
        LocalBroadcastManager.getInstance(owner).sendBroadcast(new Intent("zennotec.launcher.opus.KEYBOARD_CONFIG_CHANGED"));
    }
}
