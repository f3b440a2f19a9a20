/*
 * Holds the LinearLayout of a carousel entry in the drawer list, found once when the holder is
 * built.
 */
package app.drawer;

import zennotec.launcher.opus.R;

import itemtouch.ItemView;

import android.view.View;
import android.widget.LinearLayout;

public final class ContainerViewHolder extends ItemView {
    public final LinearLayout container;

    public ContainerViewHolder(View view) {
        super(view);
        // The view must be a LinearLayout or the cast fails here.
        container = (LinearLayout) view.findViewById(R.id.carousel_container);
    }
}
