/*
 * Holds a title TextView and a GridLayout for a grid entry in the drawer list, both cached at
 * construction.
 */
package app.drawer;

import zennotec.launcher.opus.R;

import itemtouch.ItemView;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

public final class GridViewHolder extends ItemView {
    public final TextView title;
    public final GridLayout grid;

    public GridViewHolder(View view) {
        super(view);
        // Each id must resolve to a view of the cast type in the inflated layout.
        title = (TextView) view.findViewById(R.id.content_toggle_category_filter_title);
        grid = (GridLayout) view.findViewById(R.id.appvault_search_container);
    }
}
