/*
 * Dialog for the collection editor sheet that turns the back key into a step back. On the
 * app-picking step it animates back to the naming step, and only on the naming step does it close.
 */
package app.launcher.ui2;

import android.content.Context;

import sheet.SheetDialog;

public final class BackAwareDialog extends SheetDialog {
    public final CollectionEditorSheet fragment;

    public BackAwareDialog(CollectionEditorSheet collectionEditorSheet, Context context, int i) {
        super(context, i);
        this.fragment = collectionEditorSheet;
    }

    @Override // app.sheet.SheetDialog, android.app.Dialog, android.content.DialogInterface
    public final void onBackPressed() {
        CollectionEditorSheet collectionEditorSheet = this.fragment;
        // Step 2 is the app list. The panel swap and the step value change together so that the
        // next back press closes the dialog.
        if (collectionEditorSheet.collectionType == 2) {
            collectionEditorSheet.animateSwitch(collectionEditorSheet.bottomPanel, collectionEditorSheet.topPanel, -1);
            collectionEditorSheet.collectionType = 1;
            return;
        }
        super.onBackPressed();
    }
}
