package text;

import android.text.Editable;

import androidx.emoji2.text.SpannableBuilder;

/** Editable factory shared by all emoji edit texts: keeps the layout's change watcher working on emoji spans. */
public final class CaptureListener extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile CaptureListener instance;
    public static Class watcherClass;

    @Override
    public Editable newEditable(CharSequence source) {
        return watcherClass != null ? SpannableBuilder.create(watcherClass, source) : super.newEditable(source);
    }
}
