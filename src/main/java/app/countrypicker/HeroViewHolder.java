/*
 * Holds the views of a hero article row, looked up once when the holder is created so that binding
 * can restyle them without further searches. It also carries a withAlpha helper with the same
 * arithmetic as the adapter's.
 */
package app.countrypicker;

import zennotec.launcher.opus.R;

import itemtouch.ItemView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class HeroViewHolder extends ItemView {
    
    public final ImageView thumbnail;
    public final View gradientOverlay;
    public final TextView sourceLabel;
    public final TextView titleLabel;
    
    public final ImageView badgeOne;
    public final ImageView badgeTwo;
    public final ImageView badgeThree;
    public final ImageView badgeFour;

    /**
     * Looked up like the others, but it is null when the layout lacks hero_highlight, so callers
     * check it before use.
     */
    public final View highlightView;

    public HeroViewHolder(View itemView) {
        super(itemView);
        this.thumbnail = (ImageView) itemView.findViewById(R.id.hero_thumbnail);
        this.gradientOverlay = itemView.findViewById(R.id.hero_gradient_overlay);
        this.sourceLabel = (TextView) itemView.findViewById(R.id.hero_source_label);
        this.titleLabel = (TextView) itemView.findViewById(R.id.hero_title_label);
        
        this.badgeOne = (ImageView) itemView.findViewById(R.id.hero_badge_one);
        this.badgeTwo = (ImageView) itemView.findViewById(R.id.hero_badge_two);
        this.badgeThree = (ImageView) itemView.findViewById(R.id.hero_badge_three);
        this.badgeFour = (ImageView) itemView.findViewById(R.id.hero_badge_four);

        this.highlightView = itemView.findViewById(R.id.hero_highlight);
    }

    /**
     * Puts round(alpha × 255) into the top byte and keeps the RGB bits; 0.85 gives 217 (0xD9) and
     * 0.7 gives 179 (0xB3).
     */
    public static int withAlpha(int color, float alpha) {
        return (Math.round(alpha * 255.0f) << 24) | (color & 0xFFFFFF);
    }
}
