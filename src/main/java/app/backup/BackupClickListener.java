/*
 * Routes clicks on the backup screen's two buttons to the fragment, with the branch chosen by
 * kind. Kind 0 gives view feedback and opens the fragment's confirm dialog, whose confirm action
 * is an ActionDispatcher built with code 20. Any other kind gives feedback and launches the
 * fragment's filePicker for zip or octet-stream files. If that launch throws, a toast is shown
 * instead and the exception goes no further.
 */
package app.backup;

import android.view.View;

import feedback.ViewFeedback;

import app.settings.ActionDispatcher;

public final class BackupClickListener implements View.OnClickListener {

    public final int kind;

    public final BackupFragment fragment;

    public BackupClickListener(BackupFragment backupFragment, int i) {
        this.kind = i;
        this.fragment = backupFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ViewFeedback.perform(view);
                BackupFragment backupFragment = this.fragment;
                backupFragment.showConfirmDialog(backupFragment.D(2131951709), backupFragment.D(2131951699), backupFragment.D(2131951700), new ActionDispatcher(20, backupFragment));
                break;
            default:
                BackupFragment backupFragment2 = this.fragment;
                ViewFeedback.perform(view);
                try {
                    backupFragment2.filePicker.a(new String[]{"application/zip", "application/octet-stream"}, null);
                } catch (Exception e) {
                    backupFragment2.showToast(backupFragment2.D(2131951702));
                }
                break;
        }
    }
}
