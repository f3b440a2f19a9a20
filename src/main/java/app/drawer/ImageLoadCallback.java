/*
 * Delivers a loaded icon to an ImageView only if the view still carries the expected tag. The kind
 * decides how that tag is compared.
 */
package app.drawer;

import app.icon.load.IconCallback;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Sets a loaded icon on the ImageView it was requested for, but only if the
 * view's tag still matches, in case the view was rebound while loading. */
public final class ImageLoadCallback implements IconCallback {
    public final int kind;
    public final ImageView view;
    public final String tag;

    public ImageLoadCallback(ImageView view, String tag, int kind) {
        this.kind = kind;
        this.view = view;
        this.tag = tag;
    }

    /**
     * This constructor builds the same object as the one above; only the parameter order differs.
     */
    public ImageLoadCallback(String tag, ImageView view, int kind) {
        this.kind = kind;
        this.tag = tag;
        this.view = view;
    }

    @Override
    public final void onIconReady(Drawable drawable) {
        switch (this.kind) {
            case 0: {
                // Kind 0 reads the keyed tag and accepts it only when it is a String equal to the
                // expected one; a null or non-String tag leaves the image unchanged.
                Object current = view.getTag(2131363481);
                if (current instanceof String && ((String) current).equals(tag)) {
                    view.setImageDrawable(drawable);
                }
                return;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8: {
                Object current = view.getTag(2131363481);
                // For kinds 1 to 8 the expected tag must not be null, because equals is called on
                // it.
                if (tag.equals(current)) {
                    view.setImageDrawable(drawable);
                }
                return;
            }
            default: {
                // Any other kind compares against the view's unkeyed tag, and a null tag skips the
                // update.
                if (view.getTag() != null && view.getTag().equals(tag)) {
                    view.setImageDrawable(drawable);
                }
                return;
            }
        }
    }
}
