package app.zones;

import android.app.Dialog;
import android.view.View;

/**
 * A dialog button that closes its dialog: the app-setup skip confirmation (1), the language
 * sheet's cancel (2) and the backup dialog's cancel (3).
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogButtonClickListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
