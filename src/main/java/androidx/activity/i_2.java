package androidx.activity;

/**
 * Holds one runnable (x) that is run once, when the activity's first frame is drawn.
 */
public final class i_2 {
    public Runnable x;
}
