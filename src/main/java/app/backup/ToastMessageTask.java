/*
 * A Runnable that shows one of three fixed string resources as a toast on a BackupFragment held in
 * a NotesRepository's notes field. Kind 0 and kind 1 each pick their own resource, and any other
 * value picks a third. The text is looked up through the stored Context only when run is called.
 */
package app.backup;

import android.content.Context;

import app.launcher2.NotesRepository;

public final class ToastMessageTask implements Runnable {

    public final int kind;

    public final Context context;

    public final NotesRepository holder;

    public ToastMessageTask(NotesRepository notesRepository, Context context, int i) {
        this.kind = i;
        this.holder = notesRepository;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BackupFragment backupFragment;
        switch (this.kind) {
            case 0:
                // holder.notes must hold a BackupFragment; any other object makes this cast throw
                // ClassCastException when the task runs.
                backupFragment = (BackupFragment) this.holder.notes;
                String strings = this.context.getString(2131951692);
                backupFragment.showToast(strings);
                break;
            case 1:
                backupFragment = (BackupFragment) this.holder.notes;
                String strings2 = this.context.getString(2131951696);
                backupFragment.showToast(strings2);
                break;
            default:
                backupFragment = (BackupFragment) this.holder.notes;
                String strings3 = this.context.getString(2131951693);
                backupFragment.showToast(strings3);
                break;
        }
    }
}
