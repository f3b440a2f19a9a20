package app.drawer;

import C1.n0_2;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

public final class GridViewHolder extends n0_2 {
    public final TextView title;
    public final GridLayout grid;

    /**
     * Both lookups are cast, so the layout must supply a TextView and a GridLayout.
     */
    public GridViewHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.content_toggle_category_filter_title);
        grid = (GridLayout) view.findViewById(R.id.appvault_search_container);
    }
}
