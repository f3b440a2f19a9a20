/*
 * A Runnable that looks up one of two fixed string resources through its Context and passes the
 * text to a MessageConsumer, which shows it as a toast on the fragment. Kind 0 picks the first
 * resource and any other value picks the second. The lookup waits until run, so the task can be
 * created on one thread and posted to the main thread, for example through
 * BackupManager.postToMain.
 */
package app.backup;

import android.content.Context;

public final class ResourceStringTask implements Runnable {

    public final int kind;

    public final Context context;

    public final MessageConsumer target;

    public ResourceStringTask(MessageConsumer messageConsumer, Context context, int i) {
        this.kind = i;
        this.target = messageConsumer;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.target.accept(this.context.getString(2131951692));
                break;
            default:
                this.target.accept(this.context.getString(2131951694));
                break;
        }
    }
}
