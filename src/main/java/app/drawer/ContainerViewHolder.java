package app.drawer;

import C1.n0_2;

import android.view.View;
import android.widget.LinearLayout;

public final class ContainerViewHolder extends n0_2 {
    public final LinearLayout container;

    /**
     * Throws ClassCastException if carousel_container is not a LinearLayout.
     */
    public ContainerViewHolder(View view) {
        super(view);
        container = (LinearLayout) view.findViewById(R.id.carousel_container);
    }
}
