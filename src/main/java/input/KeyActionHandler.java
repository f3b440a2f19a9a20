package input;

import android.widget.EditText;

import app.dispatch.HangulComposer;
import app.dispatch.KeyListener;
import app.dispatch.KeyboardSheet;

/**
 * Types the keyboard view's keys into the sheet's field: text replaces the selection, backspace
 * removes the selection or the character before the cursor.
 */
public final class KeyActionHandler implements KeyListener {
    public final KeyboardSheet owner;

    public KeyActionHandler(KeyboardSheet owner) {
        this.owner = owner;
    }

    public void onText(String text) {
        if (text == null) return;
        HangulComposer composer = KeyboardSheet.syncComposer(owner);
        if (composer != null) composer.reset();
        KeyboardSheet.replaceSelection(owner, text);
    }

    public void onBackspace() {
        HangulComposer composer = KeyboardSheet.syncComposer(owner);
        if (composer != null) composer.reset();
        EditText field = owner.editText;
        if (field.getSelectionStart() != field.getSelectionEnd()) {
            KeyboardSheet.replaceSelection(owner, "");
        } else if (field.getSelectionStart() > 0) {
            KeyboardSheet.replaceBeforeCursor(owner, 1, "");
        }
    }
}
