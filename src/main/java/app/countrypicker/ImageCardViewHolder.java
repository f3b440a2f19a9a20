/*
 * Caches the thumbnail, title, source, date and accent-bar views of an image article card,
 * resolved by id once when the holder is built so that each bind reuses them.
 */
package app.countrypicker;

import zennotec.launcher.opus.R;

import itemtouch.ItemView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ImageCardViewHolder extends ItemView {
    public final ImageView thumbnail;
    public final TextView titleLabel;
    public final TextView sourceLabel;
    public final TextView dateLabel;
    public final View accentBar;

    /**
     * Any id absent from the inflated layout leaves its field null.
     */
    public ImageCardViewHolder(View itemView) {
        super(itemView);
        this.thumbnail = (ImageView) itemView.findViewById(R.id.list_thumbnail);
        this.titleLabel = (TextView) itemView.findViewById(R.id.list_title);
        this.sourceLabel = (TextView) itemView.findViewById(R.id.list_source);
        this.dateLabel = (TextView) itemView.findViewById(R.id.list_date);
        this.accentBar = itemView.findViewById(R.id.list_accent_bar);
    }
}
