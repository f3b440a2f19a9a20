package sheet;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The dialog of a {@link BaseSheetFragment}: a bottom sheet.
 */
public class SheetDialog extends BottomSheetDialog {

    public SheetDialog(Context context, int theme) {
        super(context, theme);
    }
}
