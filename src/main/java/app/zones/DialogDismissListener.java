package app.zones;

import android.content.DialogInterface;

import app.dispatch.KeyboardSheet;

/**
 * Releases the in-app keyboard attached to a text dialog once the dialog is gone. The kind only
 * tells the dialogs apart (1 folder rename, 2 settings rename, 3 home text input).
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final KeyboardSheet sheet;
    public final int kind;

    public DialogDismissListener(KeyboardSheet sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        sheet.release();
    }
}
