/*
 * Holds the header text and the GridLayout of a categories section in the drawer list.
 */
package app.drawer;

import zennotec.launcher.opus.R;

import itemtouch.ItemView;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

public final class GridSectionViewHolder extends ItemView {
    public final TextView title;
    public final GridLayout grid;

    public GridSectionViewHolder(View view) {
        super(view);
        // Both views are looked up once here, and each cast requires the matching widget type in
        // the layout.
        title = (TextView) view.findViewById(R.id.categories_header);
        grid = (GridLayout) view.findViewById(R.id.categories_grid);
    }
}
