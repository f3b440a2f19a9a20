/*
 * Static helpers for the asset-changed broadcast. One registers a receiver for its action, one
 * tests whether a received intent reports an icon-pack change, and one posts a deferred task to
 * the main thread.
 */
package app.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import broadcast.BroadcastHelper;
import app.install.DeferredTask;

import java.util.HashMap;

public abstract class AssetChangeHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final HashMap cache = new HashMap();

    public static boolean isIconPackChanged(Intent intent) {
        // A null action or a missing asset_type extra yields false, because equals on the string
        // literal rejects null.
        return "zennotec.launcher.opus.ACTION_ASSETS_CHANGED".equals(intent.getAction()) && "icon_pack".equals(intent.getStringExtra("asset_type"));
    }

    public static void notifyAssetsChanged(Context context) {
        // Only the application context goes into the posted task, so the task does not keep the
        // caller's context alive.
        Context applicationContext = context.getApplicationContext();
        DeferredTask task = new DeferredTask(applicationContext, 6);
        mainHandler.post(task);
    }

    public static void registerAssetReceiver(Context context, BroadcastReceiver receiver) {
        Context applicationContext = context.getApplicationContext();
        BroadcastHelper.getInstance(applicationContext).registerReceiver(receiver, new IntentFilter("zennotec.launcher.opus.ACTION_ASSETS_CHANGED"));
    }
}
