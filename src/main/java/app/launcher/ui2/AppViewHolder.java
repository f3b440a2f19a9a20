/*
 * Row holder for the app picker that looks up the root, icon, label and check views once when the
 * row is created, so each bind only sets their content.
 */
package app.launcher.ui2;

import itemtouch.ItemView;

import zennotec.launcher.opus.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class AppViewHolder extends ItemView {
    public final View checkView;
    public final ImageView iconView;
    public final TextView labelView;
    public final View rootView;

    /**
     * The view ids must exist in cell_app_picker, which is the layout AppPickerAdapter inflates
     * for every row.
     */
    public AppViewHolder(View view) {
        super(view);
        this.rootView = view.findViewById(R.id.item_root);
        this.iconView = (ImageView) view.findViewById(R.id.picker_icon);
        this.labelView = (TextView) view.findViewById(R.id.picker_label);
        this.checkView = view.findViewById(R.id.picker_check);
    }
}
