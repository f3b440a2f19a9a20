/*
 * Holder for a category row drawn as a grid of icons. It keeps the owning MenuAdapter and caches
 * the container, badge, icon, arrow, title, subtitle, divider and the GridLayout that binding code
 * fills with app icons.
 */
package app.launcher.ui2;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import itemtouch.ItemView;

public final class GridViewHolder extends ItemView {

    public final MenuAdapter owner;
    public final View container;
    public final GridLayout grid;
    public final View divider;
    public final View badge;
    public final ImageView icon;
    public final ImageView arrow;
    public final TextView title;
    public final TextView subtitle;

    /**
     * The first parameter is the owning MenuAdapter, kept as owner. All lookups happen once here.
     */
    public GridViewHolder(MenuAdapter viewHolder, View itemView) {
        super(itemView);
        owner = viewHolder;
        container = itemView.findViewById(2131362081);
        badge = itemView.findViewById(2131364262);
        icon = itemView.findViewById(2131362729);
        title = itemView.findViewById(2131364095);
        subtitle = itemView.findViewById(2131364045);
        arrow = itemView.findViewById(2131362719);
        divider = itemView.findViewById(2131364256);
        grid = itemView.findViewById(2131362456);
    }
}
