/*
 * Click handlers for PurchaseDialog, chosen by mode. Mode 0 is cancel, modes 1 and 2 pick
 * "system_default" or "opus", and any other mode applies the pick. Cancel and apply both set the
 * dismissing flag, which KeyBackListener also checks, so only the first closing action notifies
 * the callback and starts the exit animation.
 */
package app.iconpack;

import android.view.View;

import app.opus.launcher.TaskRunner;
import icons.IconPackManager;

/** PurchaseDialog's click listeners: cancel, the two options and apply. */
public final class OptionClickListener implements View.OnClickListener {
    public final int mode;
    public final PurchaseDialog owner;

    public OptionClickListener(PurchaseDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public void onClick(View v) {
        int op = mode;
        PurchaseDialog dlg = owner;
        switch (op) {
            case 0: { // cancel button
                if (!dlg.dismissing) {
                    dlg.dismissing = true;
                    dlg.callback.onDismiss();
                    dlg.animateOut(new TaskRunner(18, dlg));
                }
                return;
            }
            case 1: { // system default option
                // Tapping the option already chosen does nothing, which avoids a needless
                // updateSelection redraw.
                if (!"system_default".equals(dlg.selectedMode)) {
                    dlg.selectedMode = "system_default";
                    dlg.updateSelection();
                }
                return;
            }
            case 2: { // opus option
                if (!"opus".equals(dlg.selectedMode)) {
                    dlg.selectedMode = "opus";
                    dlg.updateSelection();
                }
                return;
            }
            default: { // action button -> apply
                if (!dlg.dismissing) {
                    dlg.dismissing = true;
                    // The pack is made active before onChoice runs, so the callback already sees
                    // the new setting.
                    IconPackManager.getInstance(dlg.getContext()).setActivePack(dlg.selectedMode);
                    dlg.callback.onChoice(dlg.selectedMode);
                    dlg.animateOut(new TaskRunner(18, dlg));
                }
                return;
            }
        }
    }
}
