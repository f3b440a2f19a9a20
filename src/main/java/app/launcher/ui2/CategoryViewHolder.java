/*
 * Holder for a category row of the menu list. It caches the header views and a nested RecyclerView
 * that shows the category's apps, plus mutable per-row state that binding code fills in.
 */
package app.launcher.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import itemtouch.ItemView;

import java.util.List;

public final class CategoryViewHolder extends ItemView {

    public final MenuAdapter owner;
    public final View container;
    public final ImageView icon;
    public final ImageView arrow;
    public final TextView title;
    public final TextView subtitle;
    public final TextView count;
    public final View divider;
    public final RecyclerView recycler;
    /**
     * Per-row state starts empty: expanded is false, and apps, adapter and dragController stay
     * null until something assigns them, so code that reads them must allow for null.
     */
    public boolean expanded = false;
    public List apps;
    public AppShortcutAdapter adapter;
    public DragController dragController;

    /**
     * The first parameter is the owning MenuAdapter, kept as owner. Every findViewById lookup runs
     * once here rather than on each bind.
     */
    public CategoryViewHolder(MenuAdapter viewHolder, View itemView) {
        super(itemView);
        owner = viewHolder;
        container = itemView.findViewById(2131362081);
        icon = itemView.findViewById(2131362729);
        title = itemView.findViewById(2131364095);
        subtitle = itemView.findViewById(2131364045);
        arrow = itemView.findViewById(2131362723);
        divider = itemView.findViewById(2131364256);
        recycler = itemView.findViewById(2131363282);
        count = itemView.findViewById(2131362014);
    }
}
