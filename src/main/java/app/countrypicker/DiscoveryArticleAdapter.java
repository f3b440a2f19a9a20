/*
 * Binds a list of DiscoveryArticle items to one of three row styles, picked once by the viewType
 * field. Mode 0 mixes image cards and text-only cards item by item, mode 1 shows hero rows, and
 * any other value shows compact list rows. getItemViewType chooses the card kind and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder styles each row from
 * ThemeManager and FontManager, dims articles that AppUninstallAction reports as read, loads
 * images with Glide, and attaches fresh touch and click listeners. formatRelativeTime and
 * withAlpha are the shared helpers for dates and translucent colours.
 */
package app.countrypicker;

import zennotec.launcher.opus.R;

import itemtouch.ItemView;
import itemtouch.RecyclerAdapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import zennotec.launcher.opus.ui.discovery.models.DiscoveryArticle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import D3.h_2;

import app.theme.FontManager;
import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DiscoveryArticleAdapter extends RecyclerAdapter {
    /**
     * Indexed directly by Calendar.MONTH, which counts from 0, so January maps to index 0.
     */
    public static final String[] MONTH_NAMES = {
        "Jan", "Feb", "Mar", "Apr", "May", "Jun",
        "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };

    /**
     * Replaces the colour's alpha byte with alphaFraction scaled to 0..255 and keeps the RGB bits.
     * For example, 0.06 rounds to 15 (0x0F), so 0xFF336699 becomes 0x0F336699. Fractions are
     * expected in 0..1, because a larger one rounds past 255 and spills out of the top byte.
     */
    public static int withAlpha(int color, float alphaFraction) {
        int alpha = Math.round(alphaFraction * 255.0f);
        return (alpha << 24) | (color & 0xFFFFFF);
    }

    /**
     * Selects the row style for the whole adapter; it is distinct from the per-item view type
     * passed to onCreateViewHolder.
     */
    public final int viewType;
    public final List articles;

    public DiscoveryArticleAdapter(int viewType, ArrayList articles) {
        this.viewType = viewType;
        this.articles = articles;
    }

    @Override
    public final int getItemCount() {
        switch (viewType) {
            case 0:
                return this.articles.size();
            case 1:
                return this.articles.size();
            default:
                return this.articles.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only mode 0 splits rows by content. An article with a non-empty imageUrl gets type 1
        // (image card), one with a null or empty imageUrl gets type 2 (text card), and other modes
        // use the base type.
        if (viewType != 0) {
            return super.getItemViewType(position);
        }
        DiscoveryArticle item = (DiscoveryArticle) this.articles.get(position);
        return TextUtils.isEmpty(item.imageUrl) ? 2 : 1;
    }

    @Override
    public final ItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.viewType) {
            case 0:
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // Type 1 gets the image card; any other type, including 2, falls back to the text
                // card.
                if (viewType == 1) {
                    View imageView = inflater.inflate(R.layout.item_discovery_article_image_card, parent, false);
                    return new ImageCardViewHolder(imageView);
                } else {
                    View textView = inflater.inflate(R.layout.item_discovery_article_text_card, parent, false);
                    return new TextCardViewHolder(textView);
                }
            case 1:
                View heroView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_discovery_article_hero, parent, false);
                return new HeroViewHolder(heroView);
            default:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_discovery_article, parent, false);
                return new ItemHolder(itemView);
        }
    }

    /**
     * Returns an empty string for non-positive times, and clamps future times to zero so they read
     * as "just now". Buckets are: under a minute, under an hour in whole minutes, under a day in
     * whole hours, and under six days in whole days. Anything older shows the month abbreviation
     * followed by the day of month. For example, a 90-minute gap (5,400,000 ms) gives diffHours 1,
     * so the result is "1h ago".
     */
    public static String formatRelativeTime(long timeMs) {
        if (timeMs <= 0L) return "";
        long diffMs = System.currentTimeMillis() - timeMs;
        if (diffMs < 0L) diffMs = 0L;
        long diffMins = diffMs / (60L * 1000L);
        long diffHours = diffMs / (60L * 60L * 1000L);
        long diffDays = diffMs / (24L * 60L * 60L * 1000L);

        if (diffMs < 60L * 1000L) {
            return "just now";
        } else if (diffMs < 60L * 60L * 1000L) {
            return diffMins + " min ago";
        } else if (diffMs < 24L * 60L * 60L * 1000L) {
            return diffHours + "h ago";
        } else if (diffMs < 6L * 24L * 60L * 60L * 1000L) {
            return diffDays + "d ago";
        } else {
            // The calendar uses the default time zone, so the day shown follows the device's local
            // date, and no year is included.
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTimeInMillis(timeMs);
            int month = calendar.get(java.util.Calendar.MONTH);
            int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
            return MONTH_NAMES[month] + " " + day;
        }
    }

    @Override
    public final void onBindViewHolder(ItemView holder, int position) {
        // Alpha applied to the text card highlight when its article has been read.
        float highlightAlpha = 0.35f;
        switch (this.viewType) {
            case 0:
                DiscoveryArticle cardArticle = (DiscoveryArticle) this.articles.get(position);
                if (holder instanceof ImageCardViewHolder) {
                    ImageCardViewHolder imageCardHolder = (ImageCardViewHolder) holder;
                    ImageView thumbnail = imageCardHolder.thumbnail;
                    TextView sourceLabel = imageCardHolder.sourceLabel;
                    TextView dateLabel = imageCardHolder.dateLabel;
                    
                    Context context = imageCardHolder.itemView.getContext();
                    ThemeManager tm = ThemeManager.getInstance(context);
                    FontManager fm = FontManager.getInstance(context);
                    // Read state is looked up by article link on every bind, so recycled holders
                    // always reflect the article at this position.
                    boolean isViewed = AppUninstallAction.getInstance(context).isRead(cardArticle.link);
                    float density = context.getResources().getDisplayMetrics().density;

                    // The accent bar uses the body text colour at 6% alpha, since 0.06 × 255
                    // rounds to 15.
                    imageCardHolder.accentBar.setBackgroundColor(withAlpha(tm.getBodyTextColor(), 0.06f));

                    TextView titleLabel = imageCardHolder.titleLabel;
                    titleLabel.setTypeface(fm.getBoldFont());
                    // Read articles switch the title to the hint colour and unread ones use the
                    // body text colour. The colour is set on every bind, so a recycled row never
                    // keeps the previous article's state.
                    titleLabel.setTextColor(isViewed ? tm.getHintTextColor() : tm.getBodyTextColor());
                    String articleTitle = cardArticle.title;
                    titleLabel.setText(articleTitle != null ? articleTitle : "");

                    sourceLabel.setTypeface(fm.getBoldFont());
                    sourceLabel.setTextColor(tm.getDimTextColor());
                    String sourceId = cardArticle.sourceId;
                    // Source ids are upper-cased with Locale.ENGLISH, so case mapping does not
                    // depend on the device locale, and underscores become spaces: "world_news"
                    // becomes "WORLD NEWS". A null or empty id shows nothing.
                    sourceLabel.setText((sourceId != null && !sourceId.isEmpty()) ? sourceId.toUpperCase(Locale.ENGLISH).replace("_", " ") : "");

                    dateLabel.setTypeface(fm.getBoldFont());
                    dateLabel.setTextColor(tm.getDimTextColor());
                    dateLabel.setText(formatRelativeTime(cardArticle.pubDateMillis));

                    // Read articles fade the thumbnail to 45% opacity, and unread ones restore
                    // full opacity for a recycled view.
                    thumbnail.setAlpha(isViewed ? 0.45f : 1.0f);
                    GradientDrawable placeholder = new GradientDrawable();
                    // The corner radius is 4 dp converted to pixels; at density 2.75 that is 11
                    // px.
                    placeholder.setCornerRadius(4.0f * density);
                    placeholder.setColor(tm.getSubtextColor());
                    thumbnail.setBackground(null);
                    RequestBuilder listPlaceholderDrawable = (RequestBuilder) Glide.with(context)
                            .load(cardArticle.imageUrl)
                            .placeholder(placeholder);
                    
                    // A separate drawable is built for the error state so it can carry a 1 dp
                    // stroke, rounded to whole pixels (3 px at density 2.75), without changing the
                    // loading placeholder.
                    GradientDrawable errorPlaceholder = new GradientDrawable();
                    errorPlaceholder.setCornerRadius(4.0f * density);
                    errorPlaceholder.setColor(tm.getSubtextColor());
                    errorPlaceholder.setStroke(Math.round(1.0f * density), withAlpha(tm.getBackgroundColor(), 0.22f));
                    
                    RequestBuilder listRequest = (RequestBuilder) listPlaceholderDrawable.error(errorPlaceholder);
                    listRequest.getClass();
                    ((RequestBuilder) listRequest.transform(new h_2())).into(thumbnail);

                    // Listeners are set on every bind because holders are recycled; each click
                    // listener captures the article at this position.
                    View.OnTouchListener dragTouchListener = new DragTouchListener(context, imageCardHolder.itemView);
                    imageCardHolder.itemView.setOnTouchListener(dragTouchListener);
                    imageCardHolder.itemView.setOnClickListener(new ArticleClickListener(context, cardArticle, 1));
                } else {
                    TextCardViewHolder textCardHolder = (TextCardViewHolder) holder;
                    TextView sourceLabel = textCardHolder.sourceLabel;
                    TextView dateLabel = textCardHolder.dateLabel;
                    TextView titleLabel = textCardHolder.titleLabel;
                    
                    Context context = textCardHolder.itemView.getContext();
                    ThemeManager tm = ThemeManager.getInstance(context);
                    FontManager fm = FontManager.getInstance(context);
                    boolean isViewed = AppUninstallAction.getInstance(context).isRead(cardArticle.link);

                    // The highlight uses the background colour unchanged for unread articles and
                    // the same colour at 35% alpha for read ones.
                    int highlightColor = tm.getBackgroundColor();
                    if (isViewed) {
                        highlightColor = withAlpha(highlightColor, highlightAlpha);
                    }
                    textCardHolder.highlightView.setBackgroundColor(highlightColor);

                    textCardHolder.accentBar.setBackgroundColor(withAlpha(tm.getBodyTextColor(), 0.06f));

                    titleLabel.setTypeface(fm.getBoldFont());
                    titleLabel.setTextColor(isViewed ? tm.getHintTextColor() : tm.getBodyTextColor());
                    String articleTitle = cardArticle.title;
                    titleLabel.setText(articleTitle != null ? articleTitle : "");

                    sourceLabel.setTypeface(fm.getBoldFont());
                    // Read articles show the source in the background colour at 60% alpha (153 of
                    // 255), while unread ones use it unchanged.
                    int sourceColor = tm.getBackgroundColor();
                    if (isViewed) {
                        sourceColor = withAlpha(sourceColor, 0.6f);
                    }
                    sourceLabel.setTextColor(sourceColor);
                    String sourceId = cardArticle.sourceId;
                    sourceLabel.setText((sourceId != null && !sourceId.isEmpty()) ? sourceId.toUpperCase(Locale.ENGLISH).replace("_", " ") : "");

                    dateLabel.setTypeface(fm.getBoldFont());
                    dateLabel.setTextColor(tm.getDimTextColor());
                    dateLabel.setText(formatRelativeTime(cardArticle.pubDateMillis));

                    View.OnTouchListener dragTouchListener = new DragTouchListener(context, textCardHolder.itemView);
                    textCardHolder.itemView.setOnTouchListener(dragTouchListener);
                    textCardHolder.itemView.setOnClickListener(new ArticleClickListener(context, cardArticle, 1));
                }
                break;
            case 1: {
                HeroViewHolder heroHolder = (HeroViewHolder) holder;
                DiscoveryArticle heroArticle = (DiscoveryArticle) this.articles.get(position);
                
                Context context = ((ItemView) heroHolder).itemView.getContext();
                ThemeManager tm = ThemeManager.getInstance(context);
                FontManager fm = FontManager.getInstance(context);

                // Gradient from fully transparent at the top to the text colour with alpha 0xD9 (217
                // of 255, about 85%) at the bottom.
                GradientDrawable scrim = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{0, HeroViewHolder.withAlpha(tm.getTextColor(), 0.85f)});
                heroHolder.gradientOverlay.setBackground(scrim);

                // The classic theme hides all four badges; otherwise they are shown and tinted.
                int badgeVisibility = tm.isClassic() ? View.GONE : View.VISIBLE;
                heroHolder.badgeOne.setVisibility(badgeVisibility);
                heroHolder.badgeTwo.setVisibility(badgeVisibility);
                heroHolder.badgeThree.setVisibility(badgeVisibility);
                heroHolder.badgeFour.setVisibility(badgeVisibility);

                float badgeOverlayAlpha = 0.4f;
                // SRC_IN keeps each badge's shape from its own alpha and fills it with the
                // background colour at 40% alpha (102 of 255).
                android.graphics.PorterDuffColorFilter tintFilter = new android.graphics.PorterDuffColorFilter(
                        HeroViewHolder.withAlpha(tm.getBackgroundColor(), badgeOverlayAlpha),
                        android.graphics.PorterDuff.Mode.SRC_IN);
                heroHolder.badgeOne.setColorFilter(tintFilter);
                heroHolder.badgeTwo.setColorFilter(tintFilter);
                heroHolder.badgeThree.setColorFilter(tintFilter);
                heroHolder.badgeFour.setColorFilter(tintFilter);

                boolean isViewed = AppUninstallAction.getInstance(context).isRead(heroArticle.link);
                // highlightView may be null when the inflated hero layout has no hero_highlight
                // view, because findViewById returns null for a missing id.
                if (heroHolder.highlightView != null) {
                    if (isViewed) {
                        heroHolder.highlightView.setBackgroundColor(HeroViewHolder.withAlpha(tm.getSubtextColor(), 0.35f));
                        heroHolder.highlightView.setVisibility(View.VISIBLE);
                    } else {
                        heroHolder.highlightView.setVisibility(View.GONE);
                    }
                }
                // Title opacity drops to 55% for read articles and returns to full for unread
                // ones.
                heroHolder.titleLabel.setAlpha(isViewed ? 0.55f : 1.0f);

                heroHolder.sourceLabel.setTypeface(fm.getSystemBoldFont());
                heroHolder.sourceLabel.setTextColor(HeroViewHolder.withAlpha(tm.getBackgroundColor(), 0.7f));
                // Letter spacing is measured in ems, so 0.1 adds a tenth of the text size between
                // letters.
                heroHolder.sourceLabel.setLetterSpacing(0.1f);
                String heroSourceId = heroArticle.sourceId;
                heroHolder.sourceLabel.setText(TextUtils.isEmpty(heroSourceId) ? "" : heroSourceId.toUpperCase(Locale.ENGLISH).replace("_", " "));

                heroHolder.titleLabel.setTypeface(fm.getBoldFont());
                heroHolder.titleLabel.setTextColor(tm.getBodyTextColor());
                String heroTitle = heroArticle.title;
                heroHolder.titleLabel.setText(heroTitle != null ? heroTitle : "");

                // The hero thumbnail is always fully opaque and, unlike the image card, loads
                // without a placeholder or error drawable.
                heroHolder.thumbnail.setAlpha(1.0f);
                RequestBuilder heroRequest = Glide.with(context)
                        .load(heroArticle.imageUrl);
                heroRequest.getClass();
                ((RequestBuilder) heroRequest.transform(new h_2())).into(heroHolder.thumbnail);

                // Hero and list rows build their touch listener from the holder and a row code (0
                // here, 2 for list rows), while cards pass the item view instead.
                View.OnTouchListener heroTouchListener = new DragTouchListener(heroHolder, 0, context);
                ((ItemView) heroHolder).itemView.setOnTouchListener(heroTouchListener);
                ((ItemView) heroHolder).itemView.setOnClickListener(new ArticleClickListener(heroHolder.itemView.getContext(), heroArticle, 0));
                break;
            }
            default: {
                ItemHolder itemHolder = (ItemHolder) holder;
                DiscoveryArticle listArticle = (DiscoveryArticle) this.articles.get(position);
                TextView listTitleLabel = itemHolder.title;
                TextView listSourceLabel = itemHolder.source;
                
                Context context = itemHolder.itemView.getContext();
                ThemeManager tm = ThemeManager.getInstance(context);
                FontManager fm = FontManager.getInstance(context);
                boolean isViewed = AppUninstallAction.getInstance(context).isRead(listArticle.link);

                // The thumbnail container background is tinted by read state: dim text colour at
                // 25% alpha when read, background colour at 60% when unread.
                GradientDrawable containerBg = T_2.k(1);
                containerBg.setColor(isViewed
                        ? ItemHolder.withAlpha(tm.getDimTextColor(), 0.25f)
                        : ItemHolder.withAlpha(tm.getBackgroundColor(), 0.6f));
                itemHolder.thumbnail.setBackground(containerBg);

                itemHolder.overlay.setBackgroundColor(ItemHolder.withAlpha(tm.getBackgroundColor(), 0.06f));

                listTitleLabel.setTypeface(fm.getBoldFont());
                listTitleLabel.setTextColor(isViewed ? tm.getDimTextColor() : tm.getBodyTextColor());
                String listTitle = listArticle.title;
                listTitleLabel.setText(listTitle != null ? listTitle : "");

                // List rows use the medium font for the source with 0.06 em letter spacing, plus
                // the same upper-case transform as the other rows.
                listSourceLabel.setTypeface(fm.getMediumFont());
                listSourceLabel.setTextColor(ItemHolder.withAlpha(tm.getBackgroundColor(), 0.6f));
                listSourceLabel.setLetterSpacing(0.06f);
                String listSourceId = listArticle.sourceId;
                listSourceLabel.setText((listSourceId != null && !listSourceId.isEmpty()) ? listSourceId.toUpperCase(Locale.ENGLISH).replace("_", " ") : "");

                View.OnTouchListener listTouchListener = new DragTouchListener(itemHolder, 2, context);
                itemHolder.itemView.setOnTouchListener(listTouchListener);
                // The click listener's last argument is 2 for list rows, 0 for hero rows and 1 for
                // both card kinds.
                itemHolder.itemView.setOnClickListener(new ArticleClickListener(context, listArticle, 2));
                break;
            }
        }
    }
}
