package P4;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * The app's name for a side sheet's settling tracker: the behaviour {@link #e} that settles, the
 * state {@link #b} it settles to, and {@link #c} whether its next settling step is posted.
 */
public final class e_2 {
    public SideSheetBehavior e;
    public int b;
    public boolean c;
}
