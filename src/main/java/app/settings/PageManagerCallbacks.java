/*
 * Serves PageManagerActivity in two roles. As an insets listener, type 0 pads a view's top and any
 * other type pads its bottom, in both cases using dp values converted by the activity. As the
 * overflow menu's result listener, it turns the trash item into a confirmation dialog whose
 * positive button restores the default pages.
 */
package app.settings;

import android.view.View;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.settings.PageManagerActivity;
import app.iconpack.DismissListener;
import app.menu.DialogResultListener;
import app.theme.ThemeManager;

public final class PageManagerCallbacks implements T.p_2, DialogResultListener {
    public final int type;
    public final PageManagerActivity activity;

    public PageManagerCallbacks(PageManagerActivity pageManagerActivity, int i) {
        this.type = i;
        this.activity = pageManagerActivity;
    }

    @Override
    public T.m0_2 l(View view, T.m0_2 insets) {
        // The insets are returned unchanged, so padding one view does not consume them for the
        // views after it.
        switch (this.type) {
            case 0:
                int i2 = PageManagerActivity.DEFAULT_FLAGS;
                int i = ThemeManager.maxFontWeight(insets, this.activity.dpToPx(24.0f));
                // The top padding is 12dp plus the value that ThemeManager.maxFontWeight computes
                // from the insets with a 24dp argument.
                view.setPadding(0, this.activity.dpToPx(12.0f) + i, 0, 0);
                return insets;
            default:
                int i3 = PageManagerActivity.DEFAULT_FLAGS;
                // The bottom padding is 24dp plus the d field of the inset that insets.a.f(2)
                // returns.
                view.setPadding(0, 0, 0, this.activity.dpToPx(24.0f) + insets.a.f(2).d);
                return insets;
        }
    }

    @Override // app.menu.DialogResultListener
    public void h(int actionId) {
        int i = PageManagerActivity.DEFAULT_FLAGS;
        // Only action id 1, the trash item that PageManagerToolbarListener adds to the overflow
        // menu, opens a dialog. Any other id is ignored.
        if (actionId == 1) {
            final PageManagerActivity pageManagerActivity = this.activity;
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(pageManagerActivity, 2132017496);
            String title = pageManagerActivity.getString(R.string.trash_empty_title);
            builder.setTitle(title);
            String deleteText = pageManagerActivity.getString(R.string.btn_delete);
            DismissListener dismissListener = new DismissListener(3);
            // The negative button only dismisses the dialog through DismissListener. The positive
            // button runs PageManagerDialogListener type 0, which replaces the page list with the
            // defaults.
            builder.setNegativeButton(deleteText, dismissListener);
            String resetText = pageManagerActivity.getString(2131951837);
            PageManagerDialogListener resetListener = new PageManagerDialogListener(0, pageManagerActivity);
            builder.setPositiveButton(resetText, resetListener);
            builder.create().show();
        }
    }
}
