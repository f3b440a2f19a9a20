package P4;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The app's name for {@link BottomSheetDialog}, the dialog of a {@link k_2}: a {@link sheet.SheetDialog}, as
 * its show listeners take it; {@link #i} gives its sheet behaviour.
 */
public class j_2 extends sheet.SheetDialog {

    public j_2(Context context, int theme) {
        super(context, theme);
    }

    /** getBehavior. */
    public final BottomSheetBehavior i() {
        return getBehavior();
    }
}
