package i5;

import android.graphics.Typeface;

/** Applies a typeface once it has loaded. */
public interface a_2 {
    void q(Typeface typeface);
}
