package P1;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/** An animated drawable with the callbacks {@link #A} told when its animation starts and ends. */
public abstract class e_2 extends Drawable {
    public final ArrayList A = new ArrayList();
}
