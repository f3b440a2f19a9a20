package font;

import android.graphics.Typeface;

/** Receives a loaded font (androidx's ResourcesCompat.FontCallback). */
public interface FontCallback {
    void onTypefaceReady(Typeface typeface);
}
