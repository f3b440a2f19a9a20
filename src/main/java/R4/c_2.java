package R4;

import android.graphics.Paint;

/** A fading layer: its paint {@link #j} and its current alpha {@link #x} from 0 to 1. */
public final class c_2 {
    public final Paint j;
    public float x;

    public c_2(Paint j) {
        this.j = j;
    }
}
