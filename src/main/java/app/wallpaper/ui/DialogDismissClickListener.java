/*
 * Closes an AlertDialog when a view is clicked; mode 0 first plays ViewFeedback click feedback on
 * the tapped view, and any other mode dismisses without it.
 */
package app.wallpaper.ui;

import android.view.View;

import feedback.ViewFeedback;

/**
 * 弹窗关闭按钮。
 *
 * mode 0 先给出点击反馈再关闭弹窗，其他 mode 直接关闭弹窗。
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final int mode;

    /**
     * The wallpaper preview info dialog passes itself here with mode 0 for its Skip button.
     */
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogDismissClickListener(androidx.appcompat.app.AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ViewFeedback.onClick(v);
                dialog.dismiss();
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }
    }
}
