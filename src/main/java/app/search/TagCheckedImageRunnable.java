/*
 * Sets a loaded bitmap on an ImageView only if the view's tag still holds the expected long id.
 * This drops a bitmap loaded for an item whose view has since been bound to another id. The two
 * constructors differ only in parameter order and the mode they set. Mode 1 also skips a null
 * icon, while mode 0 assumes it is non-null.
 */
package app.search;

import android.view.View;
import android.widget.ImageView;

public final class TagCheckedImageRunnable implements Runnable {
    public final int mode;
    public final AppSearchFragment owner;
    public final View view;
    public final long tagId;
    public final android.widget.ImageView icon;
    public final android.graphics.Bitmap bitmap;
    /**
     * This parameter order selects mode 1, the branch that tolerates a null icon.
     */
    public TagCheckedImageRunnable(AppSearchFragment fragment, android.widget.ImageView widget , View view, long j, android.graphics.Bitmap bitmap ){
        this.mode=1;
        this.owner=fragment;
        this.icon =widget;
        this.view =view;
        this.tagId =j;
        this.bitmap =bitmap;
    }
    /**
     * This parameter order selects mode 0, which calls setImageBitmap without a null check on the
     * icon.
     */
    public TagCheckedImageRunnable(AppSearchFragment fragment, View view, long j, android.widget.ImageView widget, android.graphics.Bitmap bitmap){
        this.mode=0;
        this.owner=fragment;
        this.view =view;
        this.tagId =j;
        this.icon =widget;
        this.bitmap =bitmap;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                AppSearchFragment fragment = this.owner;
                View view = this.view;
                long j = this.tagId;
                ImageView imageView = this.icon;
                android.graphics.Bitmap bitmap = this.bitmap;
                if (fragment.H()) {
                    Object tag = view.getTag();
                    // The tag must be a Long equal to tagId. A missing or different tag, for
                    // example one set by a later bind, leaves the image unchanged.
                    if ((tag instanceof Long) && ((Long) tag).longValue() == j) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
                break;
            default:
                AppSearchFragment fragment2 = this.owner;
                ImageView imageView2 = this.icon;
                View view2 = this.view;
                long j2 = this.tagId;
                android.graphics.Bitmap bitmap2 = this.bitmap;
                if (fragment2.H() && imageView2 != null) {
                    Object tag2 = view2.getTag();
                    if ((tag2 instanceof Long) && ((Long) tag2).longValue() == j2) {
                        imageView2.setImageBitmap(bitmap2);
                    }
                }
                break;
        }
    }
}
