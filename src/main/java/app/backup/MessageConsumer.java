/*
 * Adapts BackupFragment.showToast to a Consumer: each accepted object is cast to String and shown
 * as a toast, so a non-String argument throws ClassCastException.
 */
package app.backup;

import java.util.function.Consumer;

public final class MessageConsumer implements Consumer {

    public final BackupFragment fragment;

    public MessageConsumer(BackupFragment backupFragment) {
        this.fragment = backupFragment;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        this.fragment.showToast((String) obj);
    }
}
