/*
 * Handles the dialog back key for three owners chosen by mode, acting only on the release of the
 * back key (key code 4, action 1). PurchaseDialog in mode 0 and FeedbackDialog in the default case
 * need a second press within 2000 ms to close. The first press records the time and shows a hint
 * toast. AppSetupDialogFragment in mode 1 opens its confirmation dialog instead of closing.
 */
package app.iconpack;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.opus.launcher.TaskRunner;
import app.setup.AppSetupDialogFragment;
import app.wallpaper.ui.FeedbackDialog;

import java.util.List;

/** Back-key handlers for three dialogs; two of them close only on a second press within two seconds. */
public final class KeyBackListener implements DialogInterface.OnKeyListener {
    public final int mode;
    /**
     * The listener field holds the dialog that owns this handler, and each branch casts it to the
     * type its mode expects.
     */
    public final View.OnCreateContextMenuListener listener;

    public KeyBackListener(View.OnCreateContextMenuListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        int op = mode;
        View.OnCreateContextMenuListener that = listener;
        switch (op) {
            case 0: {
                PurchaseDialog dlg = (PurchaseDialog) that;
                if (keyCode == 4 && event.getAction() == 1) {
                    long now = SystemClock.elapsedRealtime();
                    // With a first press at 10000 ms, a second press at 11500 ms (1500 < 2000)
                    // closes. A press at 12500 ms instead restarts the window and shows the toast
                    // again.
                    if (now - dlg.lastUpdateTime < 2000) {
                        if (dlg.toast != null) dlg.toast.cancel();
                        // The dismissing flag is shared with OptionClickListener, so a back press
                        // and a button tap cannot both fire onDismiss and the exit animation.
                        if (!dlg.dismissing) {
                            dlg.dismissing = true;
                            dlg.callback.onDismiss();
                            dlg.animateOut(new TaskRunner(18, dlg));
                        }
                    } else {
                        dlg.lastUpdateTime = now;
                        dlg.toast = Toast.makeText(dlg.getContext(), 2131952185, 0);
                        dlg.toast.show();
                    }
                    // Consuming every back release keeps the dialog's default back handling from
                    // closing it on the first press.
                    return true;
                }
                return false;
            }
            case 1: {
                AppSetupDialogFragment dlg = (AppSetupDialogFragment) that;
                List list = AppSetupDialogFragment.CATEGORIES;
                boolean handled = false;
                if (keyCode == 4 && event.getAction() == 1) {
                    // Back never closes this dialog directly, and the confirmation dialog decides
                    // what happens next.
                    dlg.showConfirmDialog();
                    handled = true;
                }
                return handled;
            }
            default: {
                FeedbackDialog dlg = (FeedbackDialog) that;
                boolean handled = false;
                if (keyCode == 4 && event.getAction() == 1) {
                    long now = SystemClock.elapsedRealtime();
                    if (now - dlg.lastActionTime < 2000) {
                        if (dlg.toast != null) dlg.toast.cancel();
                        // Unlike the purchase case, there is no dismissing guard here, so decline
                        // runs on every qualifying second press.
                        dlg.decline();
                    } else {
                        dlg.lastActionTime = now;
                        dlg.toast = Toast.makeText(dlg.getContext(), 2131952002, 0);
                        dlg.toast.show();
                    }
                    handled = true;
                }
                return handled;
            }
        }
    }
}
