/*
 * A single click handler shared by several IconPackActivity buttons, with the button chosen by
 * actionId. 0 opens the manage-sources sheet, 1 finishes the activity, 2 opens a store search for
 * icon packs, and 3 applies the selected pack. Any other value restarts the icon sync. The apply
 * and sync paths guard against repeat taps with the activity's applyInProgress and syncing flags,
 * which they set here but never clear here.
 */
package app.iconpack;

import app.onboarding.DispatchRunnable;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.icon.IconPackActivity;
import zennotec.launcher.opus.workers.OpusIconSyncWorker;

import app.prime.flow.AppSettings;

import app.widget.crash.Analytics;

import app.theme.ThemeManager;

import callbacks.CallbackAction;

import feedback.ViewFeedback;

import app.zones.ZoneHintView;

import androidx.work.WorkManager;

import java.io.File;

public final class IconPackClickListener implements View.OnClickListener {
    public final int actionId;
    public final IconPackActivity activity;

    public IconPackClickListener(IconPackActivity activity, int i) {
        this.actionId = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        IconPackActivity a = this.activity;
        switch (actionId) {
            case 0: {
                String[] packActions = IconPackActivity.suggestedPackages;
                ViewFeedback.perform(view);
                new IconPackSheet().show(a.getSupportFragmentManager(), "manage_icon_sources");
                return;
            }
            case 1: {
                String[] packActions = IconPackActivity.suggestedPackages;
                ViewFeedback.perform(view);
                a.finish();
                return;
            }
            case 2: {
                String[] packActions = IconPackActivity.suggestedPackages;
                ViewFeedback.perform(view);
                try {
                    a.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://search?q=icon+pack")).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e02) {
                    try {
                        a.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/search?q=icon+pack&c=apps"))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                        Toast.makeText(a, a.getString(R.string.icon_pack_play_store_unavailable),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            case 3:
                // Ignores the tap while Apply is not clickable or an earlier apply is still
                // running.
                if (!a.applyButton.isClickable() || a.applyInProgress) {
                    return;
                }
                ViewFeedback.perform(view);
                if (a.applyInProgress) {
                    return;
                }
                // Only "opus" and "system_default" are free. Any other pack sends a non-premium
                // user to the upgrade flow without starting the apply.
                if (!"opus".equals(a.appliedPack) && !"system_default".equals(a.appliedPack)
                        && !AppSettings.getInstance(a).isPremium()) {
                    AppSettings.getInstance(a).getClass();
                    AppSettings.showUpgrade(a);
                    return;
                }
                // The flag is set before queueing, so a second tap is rejected by the check above
                // while the spinner stands in for the label.
                a.applyInProgress = true;
                a.applyLabel.setVisibility(View.GONE);
                a.applyProgress.setVisibility(View.VISIBLE);
                a.applyProgress.setIndeterminateTintList(ColorStateList
                        .valueOf(ThemeManager.getInstance(a).getTextColor()));
                // The pack is captured at tap time and passed to the task, so the task is not
                // affected by later changes to appliedPack.
                String selectedPack = a.appliedPack;
                Analytics.log("icon_pack_apply", "choice", selectedPack);
                a.executor.execute(new IconPackSelectTask(a, selectedPack, 0));
                return;
            default: {
                String[] packActions = IconPackActivity.suggestedPackages;
                ViewFeedback.perform(view);
                if (a.syncing) {
                    return;
                }
                // Counts as online only if the active network reports internet capability. Any
                // RuntimeException, such as a SecurityException, is treated as offline.
                boolean online = false;
                try {
                    ConnectivityManager cm = (ConnectivityManager)
                            a.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm != null) {
                        NetworkCapabilities caps =
                                cm.getNetworkCapabilities(cm.getActiveNetwork());
                        online = caps != null
                                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    }
                } catch (RuntimeException ignored) {
                    online = false;
                }
                if (!online) {
                    Toast.makeText(a,
                            a.getString(R.string.icon_sync_offline), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sync has begun — keep the toggle locked.
                a.syncing = true;
                a.setSyncing(true);
                if (a.syncStatusText != null) {
                    a.syncStatusText.setText(a.getString(R.string.icon_sync_syncing));
                }
                Context appCtx = a.getApplicationContext();
                // Cancel any pending sync, then clear the cached icon files and
                // zero the recorded sync state before enqueueing a fresh sync.
                WorkManager.getInstance(appCtx).cancelUniqueWork("opus_icon_sync");
                // Removes only the direct entries of the cache folder; a non-empty subdirectory
                // fails to delete and is merely logged.
                File cacheDir = new File(appCtx.getCacheDir(), "opus_icons");
                if (cacheDir.exists() && cacheDir.isDirectory()) {
                    File[] cached = cacheDir.listFiles();
                    if (cached != null) {
                        for (File f : cached) {
                            if (!f.delete()) {
                                Log.w("OpusIconSyncWorker", "Could not delete " + f);
                            }
                        }
                    }
                }
                // commit writes synchronously, so the zeroed status and version are on disk before
                // the new sync is enqueued.
                appCtx.getSharedPreferences("opus_icon_sync", Context.MODE_PRIVATE).edit()
                        .putInt("sync_status", 0)
                        .putInt("sync_version", 0)
                        .commit();
                OpusIconSyncWorker.enqueueSync(appCtx);
                // Dismisses any hint view still showing, so that syncTask always refers to the
                // single hint on screen.
                ZoneHintView existing = a.syncTask;
                if (existing != null) {
                    existing.dismiss();
                    a.syncTask = null;
                }
                ZoneHintView task = new ZoneHintView(a);
                task.setOnDismissedListener(new CallbackAction(a, 20, task));
                task.showIn(a);
                a.syncTask = task;
                // Posted 250 ms later on the main handler with the new hint view.
                a.mainHandler.postDelayed(new DispatchRunnable(a, 8, task), 250L);
                return;
            }
        }

    }
}
