package h;

import android.graphics.drawable.Drawable;

/** A drawable drawn at a progress {@link #i} from 0 to 1. */
public abstract class a_2 extends Drawable {
    public float i;
}
