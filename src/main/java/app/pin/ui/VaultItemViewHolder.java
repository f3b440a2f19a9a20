/*
 * Looks up the seven views of one vault list row once, when the holder is built, so binding code
 * can reach them through final fields instead of searching the row each time.
 */
package app.pin.ui;

import itemtouch.ItemView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.opus.R;

// Holds the views of one row in a vault list.
public final class VaultItemViewHolder extends ItemView {
    public final View itemRoot;
    public final ImageView appIcon;
    public final ImageView lockBadge;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView primaryAction;
    public final TextView secondaryAction;

    public VaultItemViewHolder(View v) {
        super(v);
        // Each lookup gives null if the row layout lacks that id. Nothing here checks for that, so
        // a layout used with this holder needs all seven ids.
        itemRoot = v.findViewById(R.id.item_root);
        appIcon = v.findViewById(R.id.app_icon);
        lockBadge = v.findViewById(R.id.lock_badge);
        titleText = v.findViewById(R.id.title_text);
        subtitleText = v.findViewById(R.id.subtitle_text);
        primaryAction = v.findViewById(R.id.primary_action);
        secondaryAction = v.findViewById(R.id.secondary_action);
    }
}
