package f;

import android.view.View;

/** An action bar whose container view {@link #g} is redrawn while the bar slides. */
public final class H_2 {
    public final View g;

    public H_2(View g) {
        this.g = g;
    }
}
