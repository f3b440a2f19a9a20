/*
 * Outlines a view as a rounded rectangle over its full width and height, with an 8dp corner radius
 * converted by the owning GalleryWidgetFragment.
 */
package app.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.calendar.GalleryWidgetFragment;

/** Clips a gallery cell to a rounded rectangle of 8dp corners. */
public final class OutlineProvider extends ViewOutlineProvider {
    public final int kind;
    public final GalleryWidgetFragment owner;

    public OutlineProvider(int kind, GalleryWidgetFragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Width and height are read at each call, so the outline matches the view's bounds at the
        // time it is requested.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), owner.dp(8));
    }
}
