package k;

import android.view.ViewTreeObserver;

/** A cascading menu popup: T is the anchor's tree observer, E its layout listener. */
public abstract class e_2 {
    public ViewTreeObserver T;
    public ViewTreeObserver.OnGlobalLayoutListener E;
}
