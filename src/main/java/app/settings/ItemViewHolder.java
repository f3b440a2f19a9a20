/*
 * Holds the child views of one theme card, each looked up once by id from the card view, together
 * with the ThemeEvent the card shows. ThemeItemClickListener gets a holder from the fragment's
 * cardsById map by the item's id. It then uses fields such as selectionView and statusLabel
 * instead of searching the view tree again. Every field is final and set only in the constructor,
 * so the holder reflects the card view it was built from.
 */
package app.settings;

import zennotec.launcher.opus.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.ThemeEvent;

public final class ItemViewHolder {
    public final ThemeEvent item;
    public final View selectionView;
    public final View previewView;
    public final View titleView;
    public final View subtitleView;
    public final View accentView;
    public final View badgeView;
    public final ImageView iconView;
    public final View checkView;
    public final View leftButton;
    public final View rightButton;
    public final View moreButton;
    public final TextView primaryLabel;
    public final TextView secondaryLabel;
    public final TextView tertiaryLabel;
    public final TextView quaternaryLabel;
    public final View overlayView;
    public final TextView statusLabel;
    public final View mockupBar;
    public final View bottomBar;
    public final TextView lockLabel;

    /**
     * findViewById returns null for an id the layout lacks, so a field can be null for such a
     * card. A cast to ImageView or TextView throws ClassCastException if the id names a different
     * widget type.
     */
    public ItemViewHolder(ThemeEvent item, View cardView) {
        this.item = item;
        this.selectionView = cardView.findViewById(2131362475);
        this.previewView = cardView.findViewById(2131363442);
        this.titleView = cardView.findViewById(2131363447);
        this.subtitleView = cardView.findViewById(2131363444);
        this.accentView = cardView.findViewById(2131363445);
        this.badgeView = cardView.findViewById(2131363443);
        this.iconView = (ImageView) cardView.findViewById(2131363440);
        this.checkView = cardView.findViewById(2131362581);
        this.leftButton = cardView.findViewById(2131362256);
        this.rightButton = cardView.findViewById(2131362255);
        this.moreButton = cardView.findViewById(2131362257);
        this.primaryLabel = (TextView) cardView.findViewById(2131363721);
        this.secondaryLabel = (TextView) cardView.findViewById(2131363723);
        this.tertiaryLabel = (TextView) cardView.findViewById(2131363720);
        this.quaternaryLabel = (TextView) cardView.findViewById(2131363722);
        this.overlayView = cardView.findViewById(2131364207);
        this.statusLabel = (TextView) cardView.findViewById(2131361961);
        // These last three use named R.id constants and the rest use numeric ids; findViewById
        // resolves both the same way.
        this.mockupBar = cardView.findViewById(R.id.theme_card_mockup_bar);
        this.bottomBar = cardView.findViewById(R.id.theme_card_bottom_bar);
        this.lockLabel = (TextView) cardView.findViewById(R.id.theme_card_lock_label);
    }
}
