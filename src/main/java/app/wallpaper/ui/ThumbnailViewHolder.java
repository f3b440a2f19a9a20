/*
 * Holds the thumbnail, title and caption views of one list item, and gives the title a bundled
 * font when that font loads.
 */
package app.wallpaper.ui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.opus.R;

public final class ThumbnailViewHolder extends itemtouch.ItemView {

    public final ImageView thumbnail;
    public final TextView title;
    public final TextView caption;

    public ThumbnailViewHolder(View view) {
        super(view);
        this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        this.title = (TextView) view.findViewById(R.id.title);
        this.caption = (TextView) view.findViewById(R.id.caption);
        // Any exception while loading the font is ignored and a null result is skipped, so the
        // title keeps the typeface from its layout.
        try {
            Typeface loadFont = androidx.core.content.res.ResourcesCompat.getFont(view.getContext(), R.font.tt_ramillas_trial_medium);
            if (loadFont != null) {
                this.title.setTypeface(loadFont);
            }
        } catch (Exception e) {
        }
    }
}
