package androidx.emoji2.text;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

/** Builder of the spanned text that emoji spans are set on (the processor's result). */
public final class v_2 extends SpannableStringBuilder {
    public v_2(Spannable text) {
        super(text);
    }
}
