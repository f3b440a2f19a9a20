/*
 * Holds the icon, label and badge views of one app entry in the drawer list, looked up once at
 * construction so binding needs no further searches.
 */
package app.drawer;

import zennotec.launcher.opus.R;

import itemtouch.ItemView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class AppViewHolder extends ItemView {
    public final ImageView icon;
    public final TextView label;
    public final ImageView badge;

    public AppViewHolder(View view) {
        super(view);
        // Each cast assumes the inflated layout declares these ids with these widget types.
        icon = (ImageView) view.findViewById(R.id.app_icon);
        label = (TextView) view.findViewById(R.id.app_label);
        badge = (ImageView) view.findViewById(R.id.notification_badge);
    }
}
