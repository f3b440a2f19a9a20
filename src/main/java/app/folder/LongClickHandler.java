/*
 * Long-click listener that opens inline rename on the folder popup for one item, passing along the
 * text views, layout, label and dialog it was built with. Both branches of kind make the same
 * call, so kind does not change behaviour. The click is always consumed.
 */
package app.folder;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Long-click listener that forwards to {@link FolderPopup#showInlineRename}.
 */
public final class LongClickHandler implements View.OnLongClickListener {

    /**
     * Read only by the switch, whose two branches behave the same.
     */
    public final int kind;
    public final FolderPopup host;

    public final LauncherItem item;
    public final TextView[] views;
    public final LinearLayout layout;
    public final TextView label;
    public final Dialog dialog;

    public LongClickHandler(FolderPopup host, LauncherItem item, TextView[] views, LinearLayout layout, TextView label, Dialog dialog, int kind) {
        this.kind = kind;
        this.host = host;
        this.item = item;
        this.views = views;
        this.layout = layout;
        this.label = label;
        this.dialog = dialog;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (kind) {
            case 0: host.showInlineRename(item, views, layout, label, dialog); break;
            default: host.showInlineRename(item, views, layout, label, dialog); break;
        }
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
