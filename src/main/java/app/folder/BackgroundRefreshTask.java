/*
 * Runnable that does one of three hub jobs, chosen by the mode given at construction. Mode 0
 * resets the fragment's drag state, mode 1 turns badges on, and any other mode walks the adapter's
 * item list. That walk filters folder contents through a RemovalFilter, resets app entries whose
 * package is hidden in the vault or not enabled, and warms the icon cache for the rest. Each
 * changed slot is saved through the hub model. The same list is then posted to a DispatchRunnable
 * on the UI thread, but only while the fragment is still added and has an activity.
 */
package app.folder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.agenda.LauncherUtils;
import app.icon.IconUtils;
import app.onboarding.DispatchRunnable;
import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/** Hub tasks; mode 2 clears entries whose apps are hidden or no longer available. */
public final class BackgroundRefreshTask implements Runnable {
    public final int mode;
    public final HubFragment owner;
    public BackgroundRefreshTask(HubFragment host, int mode) { this.mode = mode; this.owner = host; }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                HubFragment.resetDragState(owner);
                break;
            case 1: {
                ExecutorService worker = HubFragment.worker;
                owner.setBadgesVisible(true);
                break;
            }
            default: {
                ExecutorService worker = HubFragment.worker;
                Context ctx = owner.getContext();
                // The fragment may already be detached when the task runs, so a null context ends
                // the job before any slot is touched or saved.
                if (ctx == null) return;
                ThemeManager cache = ThemeManager.getInstance(ctx);
                ArrayList<LauncherItem> current = owner.adapter.getItems();
                for (LauncherItem item : current) {
                    // Empty slots and standalone shortcuts have no package to check here, so they
                    // stay unchanged.
                    if (item.isEmpty() || item.isShortcut()) continue;
                    if (item.isFolder()) {
                        java.util.List<LauncherItem> inFolder = item.getFolderItems();
                        // removeIf returns true only when at least one child was removed, so the
                        // folder is saved only when its contents changed.
                        if (inFolder.removeIf(new app.theme.RemovalFilter(1, ctx))) owner.hubModel.saveSlot(item);
                        continue;
                    }
                    if (item.packageName == null) continue;
                    if (app.launcher2.VaultManager.getInstance(ctx)
                            .isHiddenForUser(item.packageName, item.userHandle)) {
                        // A hidden app's slot is reset in place to type 0, with package, activity
                        // and label cleared, then saved so the reset survives a reload.
                        item.type = 0; item.packageName = null; item.activityName = null;
                        item.label = null; owner.hubModel.saveSlot(item); continue;
                    }
                    if (!LauncherUtils.isPackageEnabled(ctx, item.packageName, item.userHandle)) {
                        item.type = 0; item.packageName = null; item.activityName = null;
                        item.label = null; owner.hubModel.saveSlot(item); continue;
                    }
                    // Loads the icon so it is cached for the next bind
                    Bitmap bitmap = IconUtils.getCachedIcon(ctx, item.packageName, null, null, cache);
                    if (bitmap != null) new BitmapDrawable(ctx.getResources(), bitmap);
                }
                Activity activity = owner.getActivity();
                // This is checked again after the loop because the fragment can be removed while
                // the loop runs.
                if (!owner.isAdded() || activity == null) return;
                activity.runOnUiThread(new DispatchRunnable(owner, 2, current));
                break;
            }
        }
    }
}
