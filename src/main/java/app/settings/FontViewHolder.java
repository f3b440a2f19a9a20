/*
 * Holds a font card's views, each looked up once by id when the holder is created. The adapter's
 * bind can then set the text, typeface, badge, indicator and border without searching the layout
 * again.
 */
package app.settings;

import zennotec.launcher.opus.R;
import android.view.View;
import android.widget.TextView;

import itemtouch.ItemView;

/** Font list item — card with font name, description and selection badge. */
public final class FontViewHolder extends ItemView {

    public final View container;
    public final View selectionIndicator;
    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView badgeView;

    public FontViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.container);
        selectionIndicator = itemView.findViewById(R.id.viewPlaylistIndicator);
        titleView = itemView.findViewById(R.id.tvTitle);
        descriptionView = itemView.findViewById(R.id.tvDescription);
        badgeView = itemView.findViewById(R.id.fontChannelJoinButton);
    }
}
