/*
 * Holds the views of one download row and applies a progress percentage to them. setProgress
 * stores the value, writes "N%" into percentText and sets the thumbnail's image alpha from it.
 * updateTextColor is separate: it must be called with the caller's colours to recolour percentText
 * for the current progress. Any view can be null, and the progress methods skip a missing
 * percentText or thumbnailImage.
 */
package app.calculator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.opus.R;

public final class ProgressViewHolder {
    public final TextView subtitleText;
    public final ImageView iconImage;
    public final ImageView overlayImage;
    public final TextView titleText;
    public final ImageView badgeImage;
    public final TextView dateText;
    public final TextView timeText;
    public final TextView bodyText;
    public final TextView percentText;
    public final ImageView thumbnailImage;
    /**
     * Percentage used by both styling methods; updateTextColor reads whatever value was last
     * stored here.
     */
    public int progress;

    public ProgressViewHolder(final TextView titleText, final ImageView iconImage, final TextView dateText, final TextView timeText, final TextView subtitleText, final TextView bodyText, final ImageView thumbnailImage, final TextView percentText, final ImageView badgeImage, final ImageView overlayImage) {
        this.progress = 0;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.dateText = dateText;
        this.timeText = timeText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.thumbnailImage = thumbnailImage;
        this.percentText = percentText;
        this.badgeImage = badgeImage;
        this.overlayImage = overlayImage;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        if (this.percentText != null) {
            this.percentText.setText(progress + "%");
        }
        updateImageAlpha();
    }

    // From 50% upward the alpha follows the progress (0.7 at 50%, capped at full); below that it is opaque.
    public final void updateTextColor(final int n, final int n2) {
        if (this.percentText == null) {
            return;
        }
        if (this.progress >= 50) {
            // Example: at progress 75 the factor is 0.75 × 0.6 + 0.4 = 0.85, giving alpha
            // round(216.75) = 217. Any alpha bits already in n2 are replaced; only its RGB is
            // kept.
            final float n3 = this.progress / 100.0f * 0.6f + 0.4f;
            this.percentText.setTextColor((Math.round((n3 > 1.0f ? 1.0f : n3) * 255.0f) << 24) | (n2 & 0xFFFFFF));
        }
        else {
            this.percentText.setTextColor(n);
        }
    }

    public final void updateImageAlpha() {
        if (this.thumbnailImage == null) {
            return;
        }
        if (this.progress >= 50) {
            // Same curve as the text alpha. Progress 60 gives round(255 × 0.76) = 194, and 100
            // gives 255; values above 100 are clamped to 255.
            final float n = this.progress / 100.0f;
            int round = Math.round(255.0f * (0.4f + n * 0.6f));
            int n2 = round;
            if (round > 255) {
                n2 = 255;
            }
            if ((round = n2) < 0) {
                round = 0;
            }
            this.thumbnailImage.setImageAlpha(round);
        }
        else {
            // Below 50 the thumbnail is fully opaque, so alpha drops from 255 to 179 when progress
            // reaches 50.
            this.thumbnailImage.setImageAlpha(255);
        }
    }

    public static ProgressViewHolder bind(final View view) {
        // findViewById returns null for an id not in the row layout, and the null checks above
        // tolerate that for the percent text and thumbnail.
        return new ProgressViewHolder((TextView)view.findViewById(R.id.download_title), (ImageView)view.findViewById(R.id.download_icon), (TextView)view.findViewById(R.id.download_date), (TextView)view.findViewById(R.id.download_time), (TextView)view.findViewById(R.id.download_subtitle), (TextView)view.findViewById(2131362433), (ImageView)view.findViewById(2131362430), (TextView)view.findViewById(2131362434), (ImageView)view.findViewById(2131362428), (ImageView)view.findViewById(2131362427));
    }
}
