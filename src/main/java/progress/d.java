package progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A progress indicator: {@link #z} its minimum time shown, {@link #x} its stored progress, {@link #B}
 * whether a switch of mode is pending, {@link #C} the visibility it returns to.
 */
public abstract class d extends ProgressBar {

    public int z;

    public int x;

    public boolean B;

    public int C;

    public d(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the progress. */
    public void b(int progress) {
        setProgress(progress);
    }
}
