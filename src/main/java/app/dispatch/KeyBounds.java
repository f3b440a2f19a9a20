/*
 * Immutable pairing of a Key with its RectF bounds; the rectangle itself stays mutable.
 */
package app.dispatch;

import android.graphics.RectF;

public final class KeyBounds {
    public final Key key;
    public final RectF bounds;

    public KeyBounds(Key key, RectF bounds) {
        this.key = key;
        this.bounds = bounds;
    }
}
