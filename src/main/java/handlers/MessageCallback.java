package handlers;

import android.os.Handler;
import android.os.Message;

import app.launcher2.VaultManager;
import snackbar.SnackbarRecord;

/**
 * Handles the snackbar queue's timeouts (kind 2): a timed-out snackbar that is still showing or queued is
 * dismissed with event 2, the timeout event.
 */
public final class MessageCallback implements Handler.Callback {
    public final int kind;
    public final VaultManager owner;

    public MessageCallback(int kind, VaultManager owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 0) return false;
        SnackbarRecord record = (SnackbarRecord) message.obj;
        synchronized (owner.context) {
            if (owner.hiddenPackages == record || owner.lockedPackages == record) {
                owner.dispatchResult(record, 2);
            }
        }
        return true;
    }
}
