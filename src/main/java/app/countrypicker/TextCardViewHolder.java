/*
 * Caches the highlight, title, source, date and accent-bar views of a text-only article card by
 * id, once per holder, for the adapter's bind step to restyle.
 */
package app.countrypicker;

import zennotec.launcher.opus.R;

import itemtouch.ItemView;

import android.view.View;
import android.widget.TextView;

public final class TextCardViewHolder extends ItemView {
    public final TextView titleLabel;
    public final TextView sourceLabel;
    public final TextView dateLabel;
    public final View accentBar;
    public final View highlightView;

    /**
     * A layout missing any of these ids leaves that field null.
     */
    public TextCardViewHolder(View itemView) {
        super(itemView);
        this.highlightView = itemView.findViewById(R.id.list_highlight_text);
        this.titleLabel = (TextView) itemView.findViewById(R.id.list_title_text);
        this.sourceLabel = (TextView) itemView.findViewById(R.id.list_source_text);
        this.dateLabel = (TextView) itemView.findViewById(R.id.list_date_text);
        this.accentBar = itemView.findViewById(R.id.list_accent_bar_text);
    }
}
