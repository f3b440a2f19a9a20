/*
 * Dialog click listener that closes the dialog whatever index it was built with.
 */
package app.iconpack;

import android.content.DialogInterface;

import zennotec.launcher.opus.ui.settings.PageManagerActivity;

public final class DismissListener implements DialogInterface.OnClickListener {
    public final int index;

    public DismissListener(int i) {
        this.index = i;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        // Indices 0, 1, 2 and any other value all end in dismiss(), so the index never changes the
        // outcome.
        switch (index) {
            case 0:
                di.dismiss();
                return;
            case 1:
                di.dismiss();
                return;
            case 2:
                di.dismiss();
                return;
            default:
                int defaultFlags = PageManagerActivity.DEFAULT_FLAGS;
                di.dismiss();
                return;
        }
    }
}
