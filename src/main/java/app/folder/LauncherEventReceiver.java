/*
 * Broadcast receiver whose reaction to any intent is fixed by the mode given at construction;
 * every mode acts on one HubFragment. Mode 0 rebinds the grid only when AssetChangeHelper reports
 * an icon pack change. Mode 1 copies the show_labels extra into the adapter, defaulting to false,
 * before rebinding. Modes 2 to 4 reload the apps, and mode 4 first stores SessionTracker's count
 * as the layout key. Any other mode just rebinds.
 */
package app.folder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.agenda.SessionTracker;
import app.launcher2.AssetChangeHelper;

/** Broadcast receiver that refreshes the hub; the mode picks the reaction. */
public final class LauncherEventReceiver extends BroadcastReceiver {
    public LauncherEventReceiver(HubFragment host, int mode) {
        this.mode = mode;
        this.owner = host;
    }
    public final HubFragment owner;
    public final int mode;

    @Override
    public void onReceive(Context c, Intent i) {
        switch (mode) {
            case 0:
                if (!AssetChangeHelper.isIconPackChanged(i)) return;
                if (owner.adapter != null) owner.adapter.notifyDataSetChanged();
                break;
            case 1:
                if (owner.adapter != null) {
                    owner.adapter.showLabels = i.getBooleanExtra("show_labels", false);
                    owner.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                owner.reloadApps();
                break;
            case 3:
                owner.reloadApps();
                break;
            case 4:
                owner.lastLayoutKey = SessionTracker.getCount();
                owner.reloadApps();
                break;
            default:
                if (owner.adapter != null) owner.adapter.notifyDataSetChanged();
                break;
        }
    }
}
