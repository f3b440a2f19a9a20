/*
 * Styles and expands a bottom-sheet container when its dialog is shown, and serves four different
 * dialogs through one switch on kind. The owner's runtime type must match the kind: 0 is a
 * DefaultPromptFragment, 1 a SheetDialog, 2 a BackupFragment, and any other value a
 * SearchDialogFragment. A mismatched pair throws ClassCastException in onShow. Each branch looks
 * up the container by the same id, does nothing if it is absent, sets a background, and puts the
 * behavior into the expanded state.
 */
package app.defaultprompt;

import sheet.SheetDialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.datastore.preferences.protobuf.T_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.backup.BackupFragment;

import app.search.SearchDialogFragment;

import app.theme.ThemeManager;

// Styles and expands the bottom sheet of one of several dialogs once it is shown.
public final class DialogShowListener implements DialogInterface.OnShowListener {

    /**
     * Chooses the branch in onShow and fixes how owner is cast.
     */
    public final int kind;
    public final Object owner;

    public DialogShowListener(int i, Object o) {
        kind = i;
        owner = o;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch (kind) {
            case 1: {
                // Unlike the other branches, kind 1 searches the owner dialog rather than the
                // dialog passed in.
                View sheet = ((SheetDialog) owner).findViewById(2131362205);
                if (sheet != null) {
                    BottomSheetBehavior b = BottomSheetBehavior.from(sheet);
                    // 3 is BottomSheetBehavior.STATE_EXPANDED.
                    b.setState(3);
                    // With skipCollapsed set, a dismissing drag goes from expanded straight to
                    // hidden.
                    b.setSkipCollapsed(true);
                    sheet.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            }
            case 2: {
                BackupFragment fragment = (BackupFragment) owner;
                SheetDialog sheetDialog = (SheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) sheetDialog.findViewById(2131362205);
                if (bottomSheet != null) {
                    ThemeManager themeManager = ThemeManager.getInstance(fragment.f0());
                    bottomSheet.setBackgroundColor(themeManager.getTextColor());
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            }
            // Java matches case labels exactly, so placing default before case 0 does not change
            // which branch runs; this branch takes every kind except 0, 1 and 2.
            default: {
                SearchDialogFragment fragment = (SearchDialogFragment) owner;
                SheetDialog sheetDialog = (SheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) sheetDialog.findViewById(2131362205);
                if (bottomSheet != null) {
                    ThemeManager themeManager = ThemeManager.getInstance(fragment.f0());
                    // The classic theme keeps the container transparent; other themes fill it with
                    // the text color.
                    int color = themeManager.isClassic() ? Color.TRANSPARENT : themeManager.getTextColor();
                    bottomSheet.setBackgroundColor(color);
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            }
            case 0: {
                DefaultPromptFragment fragment = (DefaultPromptFragment) owner;
                SheetDialog sheetDialog = (SheetDialog) dialog;
                FrameLayout sheet = sheetDialog.findViewById(2131362205);
                if (sheet != null) {
                    ThemeManager colors = ThemeManager.getInstance(fragment.f0());
                    float radius = fragment.dpToPx(18);
                    // setCornerRadii takes x,y pairs in the order top-left, top-right,
                    // bottom-right, bottom-left, so the trailing zeros square off the bottom
                    // corners.
                    GradientDrawable bg = T_2.k(0);
                    // Round only the top corners.
                    bg.setCornerRadii(new float[]{
                            radius, radius,
                            radius, radius,
                            0, 0, 0, 0
                    });
                    bg.setColor(colors.getSubtextColor());
                    // Math.round(255 * 0.12f) is round(30.6) = 31, giving a 1 px outline at about
                    // 12% opacity in the background color.
                    bg.setStroke(1, Color.argb(
                            Math.round(255 * 0.12f),
                            Color.red(colors.getBackgroundColor()),
                            Color.green(colors.getBackgroundColor()),
                            Color.blue(colors.getBackgroundColor())));
                    sheet.setBackground(bg);
                    BottomSheetBehavior b = BottomSheetBehavior.from(sheet);
                    b.setSkipCollapsed(true);
                    b.setState(3);
                }
                break;
            }
        }
    }

}
