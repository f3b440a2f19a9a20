package K0;

import android.view.Surface;

/**
 * A video renderer: its output surface ({@link #n1}), its event dispatcher ({@link #c1}) and whether
 * the first frame was rendered ({@link #q1}); {@link #I0} updates its frame counters.
 */
public abstract class m_2 {
    public Surface n1;
    public D4.R0_2 c1;
    public boolean q1;

    public abstract void I0(int dropped, int skipped);
}
