/*
 * Holds the views of one category row for CategoryAdapter, looking up icon, title and subtitle by
 * id. Its container field is the view with id arrow, which the category toggle in
 * ActionClickListener restyles.
 */
package app.launcher.ui2;

import itemtouch.ItemView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.opus.R;

public final class ItemViewHolder extends ItemView {
            public final ImageView icon;
            public final TextView title, subtitle;
            public final View container;
            public final CategoryAdapter adapter;

            public ItemViewHolder(CategoryAdapter adapter, View v) {
                super(v);
                this.adapter = adapter;
                icon = v.findViewById(R.id.icon);
                title = v.findViewById(R.id.title);
                subtitle = v.findViewById(R.id.subtitle);
                container = v.findViewById(R.id.arrow);
            }
        }
