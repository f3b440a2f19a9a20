package app.folder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** The cancel button of the folder's text dialog: closes the dialog without an answer. */
public final class FolderButtonClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public FolderButtonClickListener(Context context, String label, TextCallback callback, Dialog dialog, int kind) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
