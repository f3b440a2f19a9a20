package decode;

import android.graphics.drawable.AnimatedImageDrawable;

/**
 * A decoded image resource: its kind (2 = animated) and the drawable.
 */
public final class ByteResult {
    public final int kind;
    public final AnimatedImageDrawable drawable;

    public ByteResult(int kind, AnimatedImageDrawable drawable) {
        this.kind = kind;
        this.drawable = drawable;
    }
}
