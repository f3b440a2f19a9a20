/*
 * Caches the child views of one note card so that ItemAdapter's bind code can restyle them without
 * repeated lookups. The constructor resolves every view once, by id, from the inflated card and
 * keeps the owning adapter for access to its context.
 */
package app.calculator;

import zennotec.launcher.opus.R;

import itemtouch.ItemView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemViewHolder extends ItemView {
    public final ItemAdapter owner;
    public final View container;
    public final LinearLayout labelLayout;
    public final ImageView pinView;
    public final TextView titleView;
    public final TextView bodyView;
    public final LinearLayout checklistLayout;
    public final LinearLayout footerLayout;
    public final TextView overflowView;
    public final TextView timeView;
    public final ImageView toggleIcon;
    public final ImageView modeIcon;

    /**
     * A view missing from the layout leaves its field null, and a view of another type makes the
     * cast throw.
     */
    public ItemViewHolder(ItemAdapter owner, View view) {
        super(view);
        this.owner = owner;
        // container is the card's own background target, and it takes the adapter's ripple and
        // click listeners.
        this.container = view.findViewById(R.id.item_scan);
        this.labelLayout = (LinearLayout) view.findViewById(R.id.item_rename);
        this.pinView = (ImageView) view.findViewById(R.id.save_search);
        this.titleView = (TextView) view.findViewById(R.id.view_inactive);
        this.bodyView = (TextView) view.findViewById(R.id.view_installed);
        this.checklistLayout = (LinearLayout) view.findViewById(R.id.check_uninstall_blocker);
        this.footerLayout = (LinearLayout) view.findViewById(R.id.check_default);
        this.overflowView = (TextView) view.findViewById(R.id.text_uninstall_blocker);
        this.timeView = (TextView) view.findViewById(R.id.view_install_time);
        this.toggleIcon = (ImageView) view.findViewById(R.id.row_store_icon);
        this.modeIcon = (ImageView) view.findViewById(R.id.sys_status_bar_layout);
    }
}
