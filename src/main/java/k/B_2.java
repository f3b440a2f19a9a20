package k;

import android.view.ViewTreeObserver;

/** A standard menu popup: K is the anchor's tree observer, E its layout listener. */
public abstract class B_2 {
    public ViewTreeObserver K;
    public ViewTreeObserver.OnGlobalLayoutListener E;
}
