/*
 * Runnable that writes items into two adapter slots in order: the page at pageIndex, then
 * fallbackPage at slotIndex. The two constructors differ only in argument order and in kind. With
 * kind 1 the first write is skipped when the page is null, while kind 0 writes it as given.
 */
package app.folder;

/** Replaces one or two hub slots in the adapter. */
public final class PageWriteTask implements Runnable {
    public final HubFragment owner;
    public final int pageIndex;
    public final LauncherItem page;
    public final int slotIndex;
    public final LauncherItem fallbackPage;
    public final int kind;
    public PageWriteTask(HubFragment host, int i, LauncherItem page, int j, LauncherItem fb) { this.kind = 0; this.owner = host; this.pageIndex = i; this.page = page; this.slotIndex = j; this.fallbackPage = fb; }
    public PageWriteTask(HubFragment host, LauncherItem page, int i, int j, LauncherItem fb) { this.kind = 1; this.owner = host; this.page = page; this.pageIndex = i; this.slotIndex = j; this.fallbackPage = fb; }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                HubFragment host = owner;
                host.adapter.replaceItem(pageIndex, page);
                // When both indices are equal, this second write is the one that remains.
                host.adapter.replaceItem(slotIndex, fallbackPage);
                break;
            }
            case 1: {
                HubFragment host = owner;
                if (page != null) host.adapter.replaceItem(pageIndex, page);
                host.adapter.replaceItem(slotIndex, fallbackPage);
                break;
            }
            default: break;
        }
    }
}
