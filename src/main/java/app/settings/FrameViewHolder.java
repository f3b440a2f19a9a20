/*
 * Wraps a FrameLayout as an item view and keeps a typed reference to it, so callers need no cast.
 */
package app.settings;

import android.widget.FrameLayout;

import itemtouch.ItemView;

public final class FrameViewHolder extends ItemView {
    public final FrameLayout frame;

    public FrameViewHolder(FrameLayout frameLayout) {
        super(frameLayout);
        this.frame = frameLayout;
    }
}
