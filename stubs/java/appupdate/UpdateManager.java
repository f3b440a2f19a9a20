package appupdate;

import android.content.Context;
import android.util.Log;

import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.d;

import tasks.PendingTask;

/**
 * Stand-in for Play Core's in-app update manager. The Play Store's update service is not on this
 * machine, so every request fails with Play Core's error -9 (store not found), as Play Core does
 * when it cannot bind to the store.
 */
public class UpdateManager {
    public final Context context;
    public final ListenerRegistryReceiverTarget registry;

    public UpdateManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.registry = new ListenerRegistryReceiverTarget(this.context);
    }

    private static PendingTask storeNotFound(String request) {
        Log.e("PlayCore", "onError(-9) " + request);
        return new PendingTask(null, new IllegalStateException("Install Error(-9): the Play Store app is not installed."));
    }

    public PendingTask getAppUpdateInfo() {
        return storeNotFound("requestUpdateInfo(" + context.getPackageName() + ")");
    }

    public PendingTask completeUpdate() {
        return storeNotFound("completeUpdate(" + context.getPackageName() + ")");
    }

    /** Starts the store's update flow through the launcher; false when the info allows no such update. */
    public static boolean startUpdate(UpdateInfo info, d launcher, UpdateOptions options) {
        if (!info.isUpdateTypeAllowed(options)) {
            return false;
        }
        launcher.a(new IntentSenderRequest.Builder(info.flexibleIntent).build(), null);
        return true;
    }
}
