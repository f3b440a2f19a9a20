/*
 * Applies an icon pack selection in two stages driven by mode. Mode 0 calls setActivePack. On an
 * exception it posts IconPackUiTask mode 3, the apply-failed state. On success it reposts itself
 * as mode 1 to mainHandler. Any other mode refreshes the activity's selection UI, shows a
 * confirmation toast and schedules IconPackUiTask mode 4, which finishes the activity.
 */
package app.iconpack;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.opus.ui.icon.IconPackActivity;

import icons.IconPackManager;

/** Applies a pack selection on a worker, dispatching handoffs to the UI thread. */
public final class IconPackSelectTask implements Runnable {
    public final int mode;
    public final IconPackActivity activity;
    public final String packName;

    public IconPackSelectTask(IconPackActivity activity, String packName, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.packName = packName;
    }

    public void run() {
        int op = mode;
        String name = packName;
        IconPackActivity a = activity;
        switch (op) {
            case 0: {
                Handler handler = a.mainHandler;
                try {
                    IconPackManager.getInstance(a).setActivePack(name);
                } catch (Exception e) {
                    handler.post(new IconPackUiTask(a, 3));
                    return;
                }
                // Reposting with mode 1 is what moves the view updates onto the main handler.
                handler.post(new IconPackSelectTask(a, name, 1));
                return;
            }
            default: {
                String[] classNames = IconPackActivity.suggestedPackages;
                // The activity may have closed while the pack was being set, and then its views
                // are left alone.
                if (!a.isFinishing() && !a.isDestroyed()) {
                    a.selectedPack = name;
                    a.applyLabel.setVisibility(View.VISIBLE);
                    a.applyProgress.setVisibility(View.GONE);
                    a.updateSelectedPreview();
                    a.refreshSelections();
                    // The flag is cleared before updateApplyButton so the button is redrawn in its
                    // idle state.
                    a.applyInProgress = false;
                    a.updateApplyButton();
                    Toast.makeText(a, a.getString(2131953079), Toast.LENGTH_SHORT).show();
                    // Mode 4 falls to IconPackUiTask's default case, so the activity closes 300 ms
                    // after the toast.
                    a.mainHandler.postDelayed(new IconPackUiTask(a, 4), 300L);
                }
                return;
            }
        }
    }
}
