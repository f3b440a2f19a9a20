/*
 * When the dialog is shown, gives the SheetDialog's bottom sheet a background in the theme's
 * subtext colour with only the top corners rounded, then opens it fully expanded with the
 * collapsed state skipped; it does nothing if the dialog has no design_bottom_sheet view.
 */
package app.settings;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import app.theme.ThemeManager;
import zennotec.launcher.opus.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import sheet.SheetDialog;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final SheetDialog dialog;
    public final float cornerScale;
    public final ThemeManager theme;

    public BottomSheetShowListener(SheetDialog dialog, float cornerScale, ThemeManager theme) {
        this.dialog = dialog;
        this.cornerScale = cornerScale;
        this.theme = theme;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        View frameLayout = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);

        if (frameLayout == null) {
            return;
        }

        // cornerScale multiplies an 18-unit radius, so 3.0 gives 54 px. The radii array holds x/y
        // pairs for top-left, top-right, bottom-right and bottom-left, which leaves the bottom
        // corners square.
        float cornerRadius = 18.0f * cornerScale;

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(theme.getSubtextColor());
        gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f});
        frameLayout.setBackground(gradientDrawable);

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(frameLayout);
        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.setSkipCollapsed(true);
        // State 3 is BottomSheetBehavior.STATE_EXPANDED.
        bottomSheetBehavior.setState(3);
    }
}
