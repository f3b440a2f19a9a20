/*
 * Handles a tap on a dock slot according to the kind it was built with. Kind 3 records the item as
 * the activity's dock, editing and pending folder, then shows a folder popup for it. Every other
 * kind starts a dock action callback for the slot.
 */
package clicks;

import android.view.View;
import android.widget.FrameLayout;

import app.folder.FolderPopup;
import app.gesture.Resolver;
import app.home.HomeGridItem;
import app.wallpaper.ui.DockActionCallback;

import zennotec.launcher.opus.MainActivity;

/**
 * Tap on a dock slot: kind 3 opens the folder in it, an empty slot (kind 0) opens the app picker
 * that fills it.
 */
public final class SlotClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final HomeGridItem item;
    public final int slot;
    public final int kind;

    public SlotClickListener(MainActivity activity, HomeGridItem item, int slot, int kind) {
        this.activity = activity;
        this.item = item;
        this.slot = slot;
        this.kind = kind;
    }

    /**
     * The slot view is not used. Since kind is 0 and item is null, a tap always takes the
     * non-folder branch, so the null item is never read.
     */
    public SlotClickListener(MainActivity activity, int slot, FrameLayout slotView) {
        this(activity, null, slot, 0);
    }

    @Override
    public void onClick(View view) {
        MainActivity a = this.activity;
        // Only this branch reads item, so a kind 3 listener needs a non-null item.
        if (this.kind == 3) {
            a.dockFolder = this.item;
            a.editingFolder = this.item;
            a.pendingFolder = this.item;
            new FolderPopup(a.dragListener).showFolderDialog(Resolver.resolve(this.item, this.slot, this.item.folderName));
        } else {
            // Any kind other than 3 ends up here, including the kind 0 set by the second
            // constructor.
            new DockActionCallback(a, this.slot, 2).h(101);
        }
    }
}
