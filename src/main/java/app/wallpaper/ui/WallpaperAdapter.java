/*
 * One adapter class serves three lists of the wallpaper screen, and viewType picks which one: 0
 * binds filter chips from categoryItems, 1 binds the saved-wallpaper strip from savedWallpapers,
 * and 2 binds the main grid from gridItems. The grid puts a section header first when
 * hasSavedWallpapers() returns 1 and a loading footer last while loadingMore is set. Grid
 * positions are therefore shifted by that offset before they index gridItems. Every holder reads
 * live state from the shared WallpaperActivity. Each holder stores the activity's themeV it was
 * last styled for, so colors and fonts are reapplied only after themeV changes.
 */
package app.wallpaper.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.images.effects.CustomWallpaperStore;
import app.images.effects.WallpaperHelper;
import app.launcher.ui2.ActionClickListener;
import app.prime.flow.AppSettings;
import app.theme.FontManager;
import app.theme.ThemeManager;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.WallpaperActivity;
import zennotec.launcher.opus.network.models.Wallpaper;
import itemtouch.ItemView;
import itemtouch.RecyclerAdapter;

import java.util.Locale;

public final class WallpaperAdapter extends RecyclerAdapter {
    /**
     * Set once in the constructor; it chooses the data list, the layouts and the binding branch
     * for every call below. Values other than 0 and 1 take the grid path in getItemCount,
     * onBindViewHolder and onCreateViewHolder, but only 2 produces header and footer row types in
     * getItemViewType.
     */
    public final int viewType;
    public final WallpaperActivity activity;
    public WallpaperAdapter(WallpaperActivity activity, int viewType) {
        this.viewType = viewType;
        this.activity = activity;
    }
    @Override
    public final int getItemCount() {
        int viewType = this.viewType;
        WallpaperActivity activity = this.activity;
        switch (viewType) {
            case 0:
                return activity.categoryItems.size();
            case 1:
                return activity.savedWallpapers.size();
            default:
                // The grid row count is the wallpapers, plus the header offset, plus one footer
                // while loadingMore is true. For example, 10 items with a header and a page in
                // flight give 10 + 1 + 1 = 12 rows.
                return activity.gridItems.size() + activity.hasSavedWallpapers() + (activity.loadingMore ? 1 : 0);
        }
    }
    // Grid types: 0 = wallpaper card, 1 = section header, 2 = loading footer
    @Override
    public int getItemViewType(int position) {
        int viewType = this.viewType;
        WallpaperActivity activity = this.activity;
        switch (viewType) {
            case 2:
                // Position 0 is the header only when hasSavedWallpapers() is exactly 1; otherwise
                // position 0 is a card or the footer.
                if (activity.hasSavedWallpapers() == 1 && position == 0) {
                    return 1;
                }
                // Any position past the last wallpaper maps to the footer. With a header and 10
                // items, position 11 gives 11 - 1 = 10 >= 10, so it is type 2. With no items and
                // no header, position 0 is already the footer.
                return (position - activity.hasSavedWallpapers() >= activity.gridItems.size()) ? 2 : 0;
            default:
                // The chip list and the saved strip use a single row type, taken from the base
                // adapter.
                return super.getItemViewType(position);
        }
    }
    @Override
    public final void onBindViewHolder(ItemView itemView, int position) {
        switch (viewType) {
            case 0:
                TitleViewHolder viewHolder = (TitleViewHolder) itemView;
                FilterOption categoryItem = (FilterOption) this.activity.categoryItems.get(position);
                TextView textView = viewHolder.titleView;
                View view = viewHolder.itemView;
                Context context = view.getContext();
                ThemeManager themeManager = ThemeManager.getInstance(context);
                FontManager fontManager = FontManager.getInstance(context);
                WallpaperActivity activity = viewHolder.activity;
                String str = activity.selectedCategory;
                // A null selectedCategory leaves every chip unselected; otherwise each chip whose
                // id equals it is drawn as selected.
                boolean equals = str != null && str.equals(categoryItem.id);
                textView.setText(categoryItem.label);
                // Selected chips use the regular font and take the background color as their text
                // color. Unselected chips use the medium font on the hint text color.
                textView.setTypeface(equals ? fontManager.getRegularFont() : fontManager.getMediumFont());
                textView.setTextColor(equals ? themeManager.getBackgroundColor() : themeManager.getHintTextColor());
                GradientDrawable gradientDrawable = new GradientDrawable();
                // Shape 0 is GradientDrawable.RECTANGLE; with a 16dp corner radius the chip draws
                // as a rounded pill.
                gradientDrawable.setShape(0);
                gradientDrawable.setCornerRadius(activity.dpToPx(16));
                // A selected chip is filled with a 10% tint of the background color; an unselected
                // chip is filled with the subtext color.
                gradientDrawable.setColor(equals ? WallpaperActivity.withAlpha(themeManager.getBackgroundColor(), 0.1f) : themeManager.getSubtextColor());
                int i = themeManager.getBackgroundColor();
                // Math.max keeps the stroke at least 1 px wide even if dpToPx(1) rounds to 0. The
                // stroke is full background color when selected and a 12% tint of it otherwise.
                gradientDrawable.setStroke(Math.max(1, activity.dpToPx(1)), equals ? i : WallpaperActivity.withAlpha(i, 0.12f));
                textView.setBackground(gradientDrawable);
                // The click is not handled in this adapter: the listener receives the holder,
                // action code 28 and this option.
                view.setOnClickListener(new ActionClickListener(viewHolder, 28, categoryItem));
                return;
            case 1:
                // Saved-strip cards use the position directly, because this list has no header
                // offset.
                WallpaperCardHolder wallpaperCardHolder = (WallpaperCardHolder) itemView;
                Wallpaper wallpaper = (Wallpaper) this.activity.savedWallpapers.get(position);
                ImageView imageView = wallpaperCardHolder.checkView;
                TextView textView2 = wallpaperCardHolder.subtitleView;
                TextView textView3 = wallpaperCardHolder.titleView;
                LinearLayout linearLayout = wallpaperCardHolder.container;
                TextView textView4 = wallpaperCardHolder.detailView;
                Context context2 = wallpaperCardHolder.itemView.getContext();
                ThemeManager themeManager2 = ThemeManager.getInstance(context2);
                FontManager fontManager2 = FontManager.getInstance(context2);
                int i3 = wallpaperCardHolder.position;
                WallpaperActivity activity2 = wallpaperCardHolder.activity;
                // The holder keeps the themeV it was last themed for. The theme is reapplied
                // only when that count has changed.
                if (i3 != activity2.themeV) {
                    WallpaperActivity.applyCardTheme(activity2, linearLayout, textView3, textView2, themeManager2);
                    wallpaperCardHolder.position = activity2.themeV;
                }
                textView4.setText(wallpaper.getTitle() != null ? wallpaper.getTitle() : "");
                textView4.setTypeface(fontManager2.getBoldFont());
                textView4.setTextColor(themeManager2.getBodyTextColor());
                // The check icon is made visible on every saved card and tinted with the
                // background color.
                imageView.setVisibility(0);
                imageView.setColorFilter(themeManager2.getBackgroundColor());
                if (textView3 != null) {
                    // titleView is set to GONE for free wallpapers and whenever unlocked is true,
                    // so it shows only on premium items while the activity is locked.
                    textView3.setVisibility(!wallpaper.isPremium() || activity2.unlocked ? 8 : 0);
                }
                WallpaperActivity.updateBadge(activity2, textView2, wallpaper);
                // A wallpaper without media passes a null URL to loadThumbnail. The strip requests
                // 120x187 dp thumbnails, against 180x280 dp in the grid.
                String str2 = wallpaper.getMedia() != null ? wallpaper.getMedia().thumbnailUrl : null;
                WallpaperActivity.loadThumbnail(activity2, wallpaperCardHolder.iconView, wallpaperCardHolder.imageFrame, str2, activity2.dpToPx(120), activity2.dpToPx(187), themeManager2);
                // Taps on the card body go to the listener with action code 29 and this wallpaper.
                linearLayout.setOnClickListener(new ActionClickListener(wallpaperCardHolder, 29, wallpaper));
                return;
            default:
                if (itemView instanceof WallpaperCardHolder) {
                    WallpaperActivity activity3 = this.activity;
                    // Grid cards subtract the header offset before indexing, so with a header,
                    // position 1 binds gridItems[0].
                    Wallpaper wallpaper2 = (Wallpaper) activity3.gridItems.get(position - activity3.hasSavedWallpapers());
                    WallpaperCardHolder viewHolder2 = (WallpaperCardHolder) itemView;
                    ImageView imageView2 = viewHolder2.overlayImage;
                    WallpaperActivity activity4 = viewHolder2.activity;
                    TextView textView5 = viewHolder2.sublabelText;
                    LinearLayout linearLayout2 = viewHolder2.rootLayout;
                    View view2 = viewHolder2.selectionView;
                    TextView textView6 = viewHolder2.badgeText;
                    ImageView imageView3 = viewHolder2.thumbnail;
                    TextView textView7 = viewHolder2.extraText;
                    TextView textView8 = viewHolder2.labelText;
                    Context context3 = viewHolder2.itemView.getContext();
                    ThemeManager themeManager3 = ThemeManager.getInstance(context3);
                    FontManager fontManager3 = FontManager.getInstance(context3);
                    // Same themeV stamp as above, here held in boundPosition.
                    if (viewHolder2.boundPosition != activity4.themeV) {
                        WallpaperActivity.applyCardTheme(activity4, linearLayout2, textView8, textView5, themeManager3);
                        viewHolder2.boundPosition = activity4.themeV;
                    }
                    // First grid item invites the user to add a custom photo
                    if ("add_placeholder".equals(wallpaper2.getId())) {
                        textView7.setText(R.string.add_photo);
                        textView7.setTypeface(fontManager3.getBoldFont());
                        textView7.setTextColor(themeManager3.getBodyTextColor());
                        textView6.setText(R.string.photo_creators);
                        textView6.setTypeface(fontManager3.getMediumFont());
                        textView6.setTextColor(themeManager3.getHintTextColor());
                        // The placeholder hides the favorite overlay, the featured dot and the
                        // badge text, which a reused holder may still be showing from a real
                        // wallpaper.
                        imageView2.setVisibility(8);
                        view2.setVisibility(8);
                        textView5.setVisibility(8);
                        // Resetting the stamp to -1 makes the next bind of this reused holder
                        // reapply the card theme, unless themeV is itself -1.
                        viewHolder2.boundPosition = -1;
                        AppSettings settings = AppSettings.getInstance(context3);
                        boolean premium = settings.isPremium();
                        CustomWallpaperStore instance = CustomWallpaperStore.getInstance(context3);
                        // The label is shown only to non-premium users who already have at least
                        // one custom wallpaper. With none saved, or with premium, it stays hidden.
                        if (instance.getCustomWallpapers().size() < 1 || premium) {
                            textView8.setVisibility(8);
                        } else {
                            textView8.setVisibility(0);
                            textView8.setTypeface(fontManager3.getMediumFont());
                            textView8.setTextColor(WallpaperActivity.withAlpha(themeManager3.getBackgroundColor(), 0.8f));
                            GradientDrawable gradientDrawable2 = new GradientDrawable();
                            gradientDrawable2.setShape(0);
                            gradientDrawable2.setCornerRadius(activity4.dpToPx(4));
                            gradientDrawable2.setColor(WallpaperActivity.withAlpha(themeManager3.getBackgroundColor(), 0.1f));
                            gradientDrawable2.setStroke(Math.max(1, activity4.dpToPx(1)), WallpaperActivity.withAlpha(themeManager3.getBackgroundColor(), 0.25f));
                            textView8.setBackground(gradientDrawable2);
                        }
                        // Clearing Glide first cancels any pending thumbnail request on this
                        // reused view, so a late load cannot replace the add icon set below.
                        Glide.with(context3).clear(imageView3);
                        imageView3.setScaleType(ImageView.ScaleType.CENTER);
                        imageView3.setImageResource(R.drawable.ic_fab_add);
                        imageView3.setColorFilter(themeManager3.getBackgroundColor());
                        // Image alpha is set to 255 so the icon is fully opaque, whatever an
                        // earlier bind of this holder left behind.
                        imageView3.setImageAlpha(255);
                        if (viewHolder2.thumbFrame != null) {
                            viewHolder2.thumbFrame.setBackground(new PlaceholderDrawable(themeManager3.getTextColor(), themeManager3.getBackgroundColor()));
                        }
                        // The placeholder click carries code 0 and the context, while real cards
                        // carry code 1 and their wallpaper.
                        linearLayout2.setOnClickListener(new ItemClickListener(viewHolder2, 0, context3));
                    } else {
                        // Crop scaling is restored and the tint is removed, because the
                        // placeholder branch changes both and this holder may have been bound as
                        // the placeholder before.
                        imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView3.clearColorFilter();
                        // Any id starting with custom_ gets a fixed card title in place of the
                        // wallpaper's own title.
                        if (wallpaper2.getId() != null && wallpaper2.getId().startsWith("custom_")) {
                            textView7.setText(R.string.custom_card_title);
                        } else {
                            textView7.setText(wallpaper2.getTitle() != null ? wallpaper2.getTitle() : "");
                        }
                        textView7.setTypeface(fontManager3.getBoldFont());
                        textView7.setTextColor(themeManager3.getBodyTextColor());
                        // The category line is the category name lowercased with the default
                        // locale. It is empty when the category or its name is null.
                        textView6.setText(wallpaper2.getCategory() != null && wallpaper2.getCategory().name != null ? wallpaper2.getCategory().name.toLowerCase(Locale.getDefault()) : "");
                        textView6.setTypeface(fontManager3.getMediumFont());
                        textView6.setTextColor(themeManager3.getHintTextColor());
                        // The favorite overlay shows only for a non-null id that WallpaperHelper
                        // reports as a favorite.
                        imageView2.setVisibility(wallpaper2.getId() != null && WallpaperHelper.getInstance(context3).isFavorite(wallpaper2.getId()) ? 0 : 8);
                        imageView2.setColorFilter(themeManager3.getBackgroundColor());
                        if (wallpaper2.isFeatured()) {
                            view2.setVisibility(0);
                            GradientDrawable gradientDrawable3 = new GradientDrawable();
                            // Shape 1 is GradientDrawable.OVAL, so featured items get a round dot
                            // in one fixed color.
                            gradientDrawable3.setShape(1);
                            gradientDrawable3.setColor(-874181);
                            view2.setBackground(gradientDrawable3);
                        } else {
                            view2.setVisibility(8);
                        }
                        if (textView8 != null) {
                            // In the grid, labelText marks premium wallpapers while unlocked is
                            // false, the same rule the saved strip applies to titleView.
                            textView8.setVisibility(wallpaper2.isPremium() && !activity4.unlocked ? 0 : 8);
                        }
                        WallpaperActivity.updateBadge(activity4, textView5, wallpaper2);
                        String str3 = wallpaper2.getMedia() != null ? wallpaper2.getMedia().thumbnailUrl : null;
                        WallpaperActivity.loadThumbnail(activity4, viewHolder2.thumbnail, viewHolder2.thumbFrame, str3, activity4.dpToPx(180), activity4.dpToPx(280), themeManager3);
                        // The real card's listener gets code 1 and the bound wallpaper; the
                        // thumbnail is loaded just before this line, so the click is set last.
                        linearLayout2.setOnClickListener(new ItemClickListener(viewHolder2, 1, wallpaper2));
                    }
                } else if (itemView instanceof HorizontalRowHolder) {
                    HorizontalRowHolder horizontalRowHolder = (HorizontalRowHolder) itemView;
                    View view3 = horizontalRowHolder.itemView;
                    TextView textView9 = horizontalRowHolder.headerView;
                    int i4 = horizontalRowHolder.position;
                    int i5 = horizontalRowHolder.activity.themeV;
                    // The header is restyled only when themeV changes. The field named
                    // position holds that stamp.
                    if (i4 != i5) {
                        horizontalRowHolder.position = i5;
                        ThemeManager themeManager4 = ThemeManager.getInstance(view3.getContext());
                        FontManager fontManager4 = FontManager.getInstance(view3.getContext());
                        textView9.setTypeface(fontManager4.getMediumFont());
                        textView9.setTextColor(WallpaperActivity.withAlpha(themeManager4.getBackgroundColor(), 0.55f));
                        textView9.setAllCaps(true);
                        // The separator line under the header takes a 25% tint of the background
                        // color. It is restyled together with the header text, under the same
                        // themeV check.
                        horizontalRowHolder.separator.setBackgroundColor(WallpaperActivity.withAlpha(themeManager4.getBackgroundColor(), 0.25f));
                    }
                } else if (itemView instanceof ProgressHolder) {
                    ProgressHolder progressViewHolder = (ProgressHolder) itemView;
                    int i6 = progressViewHolder.boundPosition;
                    int i7 = progressViewHolder.activity.themeV;
                    // The loader spinner is retinted only when themeV differs from the value this
                    // holder last stored.
                    if (i6 != i7) {
                        progressViewHolder.boundPosition = i7;
                        ThemeManager themeManager5 = ThemeManager.getInstance(progressViewHolder.itemView.getContext());
                        progressViewHolder.progressBar.setIndeterminateTintList(ColorStateList.valueOf(themeManager5.getBackgroundColor()));
                        return;
                    }
                    return;
                } else {
                    return;
                }
                return;
        }
    }
    @Override
    public final ItemView onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (viewType) {
            case 0:
                // Each list inflates its own layout and does not attach it to the parent, leaving
                // that to RecyclerView.
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filter_chip, viewGroup, false);
                return new TitleViewHolder(activity, inflate);
            case 1:
                View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wallpaper_saved, viewGroup, false);
                return new WallpaperCardHolder(activity, inflate2);
            default:
                LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
                WallpaperActivity activity = this.activity;
                // Here i is the row type returned by getItemViewType: 2 gives the loader, 1 the
                // section header, and any other value a wallpaper card.
                if (i == 2) {
                    return new ProgressHolder(activity, from.inflate(R.layout.item_wallpaper_loader, viewGroup, false));
                } else if (i == 1) {
                    return new HorizontalRowHolder(activity, from.inflate(R.layout.item_wallpaper_section_header, viewGroup, false));
                } else {
                    return new WallpaperCardHolder(activity, from.inflate(R.layout.item_wallpaper_card, viewGroup, false));
                }
        }
    }
    @Override
    public void onViewRecycled(ItemView itemView) {
        // Only grid cards are cleared; chips and saved-strip cards keep their images when
        // recycled.
        if ((viewType == 2) && (itemView instanceof WallpaperCardHolder)) {
            WallpaperActivity activity = this.activity;
            // Glide.with rejects an activity that is already destroyed, so recycling during
            // teardown skips the clear.
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            // Clearing the thumbnail cancels its load and releases the loaded image before the
            // holder is bound to another wallpaper.
            Glide.with(activity).clear(((WallpaperCardHolder) itemView).thumbnail);
        }
    }
}
