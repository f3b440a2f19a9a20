/*
 * Runnable that applies one pending change to a HubFragment's adapter: action 0 puts a fresh
 * LauncherItem at the given slot, 1 sets the adapter's size limit, and any other code passes the
 * value to the adapter's g.
 */
package app.folder;

public final class DeferredAction implements Runnable {
    private final int action;
    private final HubFragment owner;
    private final int value;

    /**
     * The value comes second and the action third, the reverse of the field order.
     */
    public DeferredAction(HubFragment hubFragment, int n, int n2) {

        this.action = n2;
        this.owner = hubFragment;
        this.value = n;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                FolderAdapter folderAdapter = this.owner.adapter;
                int n = this.value;
                folderAdapter.replaceItem(n, new LauncherItem(n));
                return;
            }
            case 1: {
                FolderAdapter folderAdapter = this.owner.adapter;
                if (folderAdapter != null) {
                    // A value of zero or less means no limit: 0 becomes Integer.MAX_VALUE while 40
                    // stays 40, and f is called only when the limit actually changes.
                    int n = Integer.MAX_VALUE;
                    int n2 = this.value;
                    if (n2 > 0) {
                        n = n2;
                    }
                    if (n != folderAdapter.sizeLimit) {
                        folderAdapter.sizeLimit = n;
                        folderAdapter.f();
                    }
                }
                return;
            }
        }
        int n = this.value;
        this.owner.adapter.g(n);
    }
}
