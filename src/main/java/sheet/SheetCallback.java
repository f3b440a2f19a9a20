package sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import zennotec.launcher.opus.MainActivity;

/** Drawer sheet callback; kind 2 feeds the sheet's slide into MainActivity's layer alphas and the drawer panel's fade,
 *  and hides home's pager while the sheet is expanded (MainActivity.resetPager shows it only while it is not). */
public final class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final MainActivity activity;
    public final int kind;

    public SheetCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            activity.sheetProgress = 0.0f;
            activity.hideKeyboard();
        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            activity.sheetProgress = 1.0f;
        }
        if (activity.pager != null) activity.pager.setVisibility(newState == BottomSheetBehavior.STATE_EXPANDED ? View.INVISIBLE : View.VISIBLE);
        activity.updateLayerAlphas();
        activity.updateDragTopState();
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        activity.sheetProgress = Math.max(0.0f, Math.min(1.0f, slideOffset));
        MainActivity.applyPanelFade(activity, slideOffset);
        activity.updateLayerAlphas();
    }
}
