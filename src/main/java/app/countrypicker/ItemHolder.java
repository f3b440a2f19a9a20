package app.countrypicker;

import itemtouch.ItemView;

import android.view.View;
import android.widget.TextView;

import zennotec.launcher.opus.R;

/**
 * ViewHolder for article rows.
 * <p>
 * It holds four views: a thumbnail, a title, a source line and an overlay view.
 */
public final class ItemHolder extends ItemView {

    /** Article thumbnail. */
    public final View thumbnail;

    /** Article headline text. */
    public final TextView title;

    /** Source text. */
    public final TextView source;

    /** Overlay view. */
    public final View overlay;

    /**
     * Views are looked up once. A missing id leaves its field null; a source or title view that is
     * not a TextView throws ClassCastException.
     */
    public ItemHolder(final View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        title = (TextView) itemView.findViewById(R.id.title);
        source = (TextView) itemView.findViewById(R.id.source);
        overlay = itemView.findViewById(R.id.overlay);
    }

    /** Replaces the alpha channel of {@code color} with {@code alpha} (0..1). */
    public static int withAlpha(final int color, final float alpha) {
        // Alpha is not clamped. For example, 0.5 rounds to 128, so 0xFF336699 becomes 0x80336699.
        // Values outside 0..1 spill into or wrap the top byte.
        final int a = Math.round(255 * alpha);
        return (color & 0x00FFFFFF) | (a << 24);
    }
}
