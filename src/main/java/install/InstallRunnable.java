package install;

import app.folder.HubFragment;
import app.folder.LauncherItem;

/**
 * Kind 1: puts a folder that has just taken a dropped app back into its hub slot, so the slot is
 * redrawn with the new child.
 */
public final class InstallRunnable implements Runnable {
    public final HubFragment fragment;
    public final int position;
    public final LauncherItem item;
    public final int kind;

    public InstallRunnable(HubFragment fragment, int position, LauncherItem item, int kind) {
        this.fragment = fragment;
        this.position = position;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void run() {
        fragment.adapter.replaceItem(position, item);
    }
}
