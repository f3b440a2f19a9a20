/*
 * Holds the category picker header's icon, title, subtitle and check views, looked up once by id,
 * plus the adapter whose source CategoryAdapter reads as the context when binding.
 */
package app.launcher.ui2;

import itemtouch.ItemView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class CategoryHeaderHolder extends ItemView {
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView checkIcon;

    public final CategoryAdapter adapter;

    public CategoryHeaderHolder(CategoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.icon = view.findViewById(2131362740);
        this.title = view.findViewById(2131364047);
        this.subtitle = view.findViewById(2131364046);
        this.checkIcon = view.findViewById(2131362720);
    }
}
