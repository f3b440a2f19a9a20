/*
 * Holds the title, divider and count views of a section header in the drawer list, found once at
 * construction.
 */
package app.drawer;

import zennotec.launcher.opus.R;

import itemtouch.ItemView;

import android.view.View;
import android.widget.TextView;

public final class HeaderViewHolder extends ItemView {
    public final TextView title;
    public final View divider;
    public final TextView appCount;

    public HeaderViewHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.section_header_title);
        // The divider is kept as a plain View, so any widget type works for it.
        divider = view.findViewById(R.id.section_header_divider);
        appCount = (TextView) view.findViewById(R.id.section_header_subtitle);
    }
}
