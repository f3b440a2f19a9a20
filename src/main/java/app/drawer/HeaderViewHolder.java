package app.drawer;

import C1.n0_2;

import android.view.View;
import android.widget.TextView;

public final class HeaderViewHolder extends n0_2 {
    public final TextView title;
    public final View divider;
    public final TextView subtitle;

    /**
     * The divider is kept as a plain View, so any view type fits. A missing id leaves a field
     * null.
     */
    public HeaderViewHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.section_header_title);
        divider = view.findViewById(R.id.section_header_divider);
        subtitle = (TextView) view.findViewById(R.id.section_header_subtitle);
    }
}
