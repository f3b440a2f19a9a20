/*
 * Keeps a section header's title and description views, found once by id at creation, for the
 * adapter to fill when it binds a type 0 item.
 */
package app.settings;

import zennotec.launcher.opus.R;
import android.view.View;
import android.widget.TextView;

import itemtouch.ItemView;

/** Section header list item — "DISPLAY" or "BODY" with description. */
public final class HeaderViewHolder extends ItemView {

    public final TextView titleView;
    public final TextView descriptionView;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tvSectionTitle);
        descriptionView = itemView.findViewById(R.id.tvSectionDescription);
    }
}
