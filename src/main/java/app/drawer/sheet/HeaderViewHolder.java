/*
 * Holds a section label row, whose root view must itself be a TextView or the cast fails.
 */
package app.drawer.sheet;

import android.view.View;
import android.widget.TextView;

import C1.n0_2;

public final class HeaderViewHolder extends n0_2 {
    public final TextView headerText;

    public HeaderViewHolder(View v) {
        super(v);
        headerText = (TextView) v;
    }
}
