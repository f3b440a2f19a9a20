package app.countrypicker;

import android.view.View;
import android.widget.TextView;

import itemtouch.ItemView;

/** One row of the country picker: the row, its flag, name, language subline and language badge. */
public final class CountryViewHolder extends ItemView {
    public final View rowView;
    public final TextView flagView;
    public final TextView nameView;
    public final TextView langSubView;
    public final TextView badgeView;

    public CountryViewHolder(View rowView, TextView flagView, TextView nameView, TextView langSubView, TextView badgeView) {
        super(rowView);
        this.rowView = rowView;
        this.flagView = flagView;
        this.nameView = nameView;
        this.langSubView = langSubView;
        this.badgeView = badgeView;
    }
}
