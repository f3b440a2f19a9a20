/*
 * Row holder for an app entry in the menu list. It keeps the owning MenuAdapter and looks up the
 * container, icon and label views once at construction, so binding code can reuse them without
 * more lookups.
 */
package app.launcher.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import itemtouch.ItemView;

public final class AppViewHolder2 extends ItemView {

    public final MenuAdapter owner;
    public final View container;
    public final ImageView icon;
    public final TextView label;

    public AppViewHolder2(MenuAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        container = itemView.findViewById(2131362081);
        icon = itemView.findViewById(2131362740);
        label = itemView.findViewById(2131364021);
    }
}
