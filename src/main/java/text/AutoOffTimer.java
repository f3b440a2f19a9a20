/*
 * Watches an EditText and, for each insertion, has EmojiCompat turn the emoji in just the inserted
 * range into spans; it does nothing until EmojiCompat is configured and loaded.
 */
package text;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

/** Replaces emoji typed into the edit text with EmojiCompat's spans once EmojiCompat has loaded. */
public final class AutoOffTimer implements TextWatcher {
    public final EditText editText;

    public AutoOffTimer(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Deletions have count 0 and are skipped; pasting three characters at offset 4 processes
        // offsets 4 to 7.
        if (count > 0 && s instanceof Spannable && EmojiCompat.isConfigured()
                && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            EmojiCompat.get().process(s, start, start + count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
