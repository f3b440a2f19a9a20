/*
 * Supplies items for three different horizontal lists, picked by the kind set at construction.
 * Kind 0 shows two theme preview frames built entirely in code. Kind 1 shows seven wallpaper
 * recolor variants, and any other kind shows one tile per video overlay filter. The host object is
 * cast to the type each kind expects, so it must match the kind. For kinds 1 and 2, binding reads
 * the current selection from the host activity (previewVariant or filterIndex), loads a thumbnail
 * with Glide, and attaches an ActionClickListener with action code 9 or 10 to report taps.
 */
package app.settings;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.WallpaperPreviewActivity;
import zennotec.launcher.opus.WallpaperVideoPreviewActivity;

import androidx.datastore.preferences.protobuf.T_2;

import com.bumptech.glide.Glide;

import app.theme.FontManager;
import app.theme.ThemeManager;
import app.calculator.ActionClickListener;
import app.images.effects.RecolorTransformation;
import app.videopreview.OverlayMode;
import app.wallpaper.ui.GradientShaderFactory;
import app.wallpaper.ui.PreviewViewHolder;
import app.wallpaper.ui.WallpaperLogListener;
import app.wallpaper.ui.WallpaperViewHolder2;
import itemtouch.ItemView;
import itemtouch.PagerLayoutParams;
import itemtouch.RecyclerAdapter;
import host.HostActivity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import colors.ColorTools;
import app.layout.LayoutFactory;

public final class PreviewAdapter extends RecyclerAdapter {
    /**
     * Chooses the item count, the view holder type and the bind branch; 0 and 1 are special, and
     * every other value falls through to the filter list.
     */
    public final int kind;
    /**
     * Stored untyped and cast per kind: ThemeManager for 0, WallpaperPreviewActivity for 1,
     * WallpaperVideoPreviewActivity otherwise; a mismatch throws ClassCastException when the
     * holders are created.
     */
    public final Object host;

    public PreviewAdapter(ThemeManager source) {
        super();
        kind = 0;
        host = source;
    }

    /**
     * The activity must be whatever the given kind later casts host to.
     */
    public PreviewAdapter(HostActivity preview, int kind) {
        super();
        this.kind = kind;
        host = preview;
    }

    @Override
    public int getItemCount() {
        // Kind 1 returns 7 to match the position-to-variant mapping in onBindViewHolder, which
        // yields variants 0 through 6 once each.
        switch (kind) {
            case 0:
                return 2;
            case 1:
                return 7;
            default:
                return WallpaperVideoPreviewActivity.FILTERS.length;
        }
    }

    @Override
    public ItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (kind) {
            case 0: {
                Context context = parent.getContext();
                float density = context.getResources().getDisplayMetrics().density;
                FrameLayout frameLayout = new FrameLayout(context);
                // -1, -1 means MATCH_PARENT on both axes, so each frame fills the pager page.
                frameLayout.setLayoutParams(new PagerLayoutParams(-1, -1));
                ThemeManager themeManager = (ThemeManager) host;
                int backgroundColor = themeManager.getBackgroundColor();
                // The frame's fill is the theme text colour blended by ColorTools.blend at 0.05;
                // the background colour is used for the dots and the title drawn on top of it.
                int blendColor = ColorTools.blend(themeManager.getTextColor(), 0.05F, -1);
                GradientDrawable framedBackground = new GradientDrawable();
                framedBackground.setColor(blendColor);
                T_2.q(51.0F, backgroundColor, framedBackground, Math.round(density));
                frameLayout.setBackground(framedBackground);

                int dotSize = Math.round(8.0F * density);
                int dotSpacing = Math.round(12.0F * density);
                LinearLayout dotGrid = LayoutFactory.createLinearLayout(context, 1);
                FrameLayout.LayoutParams gridLayoutParams = new FrameLayout.LayoutParams(-2, -2);
                // Gravity 17 is Gravity.CENTER; the bottom margin lifts the dot grid so it clears
                // the title anchored at the bottom.
                gridLayoutParams.gravity = 17;
                gridLayoutParams.bottomMargin = Math.round(20.0F * density);
                dotGrid.setLayoutParams(gridLayoutParams);
                // Math.round(76.5F) is 77, about 30% of 255, so the dots are a faint version of
                // the background colour.
                int dotColor = ColorTools.withAlpha(backgroundColor, Math.round(76.5F));

                // Builds a 2-row by 3-column grid of 8dp dots; spacing goes only before the second
                // and later items, so there is no extra margin at the outer edges.
                for (int row = 0; row < 2; row++) {
                    LinearLayout dotRow = LayoutFactory.createLinearLayout(context, 0);
                    for (int column = 0; column < 3; column++) {
                        View dot = new View(context);
                        GradientDrawable dotDrawable = new GradientDrawable();
                        // Shape 1 is GradientDrawable.OVAL, so each square 8dp view draws as a
                        // round dot.
                        dotDrawable.setShape(1);
                        dotDrawable.setColor(dotColor);
                        dot.setBackground(dotDrawable);
                        LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                        if (column > 0) dotLayoutParams.leftMargin = dotSpacing;
                        dot.setLayoutParams(dotLayoutParams);
                        dotRow.addView(dot);
                    }
                    LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(-2, -2);
                    if (row > 0) rowLayoutParams.topMargin = dotSpacing;
                    dotRow.setLayoutParams(rowLayoutParams);
                    dotGrid.addView(dotRow);
                }

                frameLayout.addView(dotGrid);
                TextView previewTitle = new TextView(context);
                previewTitle.setTextSize(9.0F);
                previewTitle.setLetterSpacing(0.1F);
                // Math.round(127.5F) is 128, roughly half opacity for the title text.
                previewTitle.setTextColor(ColorTools.withAlpha(backgroundColor, Math.round(127.5F)));
                FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(-2, -2);
                // Gravity 81 is BOTTOM | CENTER_HORIZONTAL.
                titleLayoutParams.gravity = 81;
                titleLayoutParams.bottomMargin = Math.round(8.0F * density);
                previewTitle.setLayoutParams(titleLayoutParams);
                frameLayout.addView(previewTitle);
                // The title is stored as the frame's tag so onBindViewHolder can set its text
                // without a dedicated holder field.
                frameLayout.setTag(previewTitle);
                return new FrameViewHolder(frameLayout);
            }
            case 1:
                return new WallpaperViewHolder2((WallpaperPreviewActivity) host, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper_variant, parent, false));
            default:
                return new PreviewViewHolder((WallpaperVideoPreviewActivity) host, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_filter, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ItemView holder, int position) {
        int kind = this.kind;
        // Shared by both Glide loads below; AUTOMATIC lets Glide pick what to cache on disk.
        DiskCacheStrategy cacheStrategy = DiskCacheStrategy.AUTOMATIC;
        switch (kind) {
            case 0: {
                FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
                ((TextView) frameViewHolder.frame.getTag()).setText(position == 0 ? frameViewHolder.itemView.getContext().getString(2131952540) : frameViewHolder.itemView.getContext().getString(2131952541));
                return;
            }
            case 1: {
                WallpaperViewHolder2 wallpaperViewHolder = (WallpaperViewHolder2) holder;
                View container = wallpaperViewHolder.thumbnail;
                ImageView preview = wallpaperViewHolder.preview;
                View root = wallpaperViewHolder.itemView;
                TextView label = wallpaperViewHolder.label;
                WallpaperPreviewActivity host = wallpaperViewHolder.activity;

                // Positions 0 and 1 show variants 0 and 6; later positions shift down by one.
                int murroVariant;
                if (position == 0) {
                    murroVariant = 0;
                } else if (position == 1) {
                    murroVariant = 6;
                } else {
                    // Worked through, positions 0 to 6 map to variants 0, 6, 1, 2, 3, 4, 5.
                    murroVariant = position - 1;
                }

                ThemeManager themeManager = ThemeManager.getInstance(root.getContext());
                int valueA = themeManager.getSchemeValueA(murroVariant);
                int valueB = themeManager.getSchemeValueB(murroVariant);
                boolean flagC = themeManager.isSchemeFlagC(murroVariant);
                int alpha = themeManager.getWallpaperOverlayAlpha();
                // Selection is compared by variant, not by position, because the two differ after
                // position 0.
                boolean selected = murroVariant == host.previewVariant;
                // Variants 0 and 6 are never locked; every other variant is locked until
                // host.premiumUnlocked is true.
                boolean locked = (murroVariant == 0 || murroVariant == 6) ? false : !host.premiumUnlocked;
                GradientDrawable containerDrawable = T_2.k(0);
                containerDrawable.setCornerRadius(host.dpToPx(12));
                containerDrawable.setColor(themeManager.getTextColor());
                // A selected tile gets a 2dp stroke in the full background colour; others get a
                // faint stroke, and Math.max keeps that stroke at least 1px even if dpToPx(1)
                // returns 0.
                containerDrawable.setStroke(selected ? host.dpToPx(2) : Math.max(1, host.dpToPx(1)), selected ? themeManager.getBackgroundColor() : WallpaperPreviewActivity.withAlpha(themeManager.getBackgroundColor(), 0.15F));
                container.setBackground(containerDrawable);
                // Clipping to the outline makes the thumbnail follow the 12dp rounded corners of
                // the container drawable.
                container.setClipToOutline(true);
                // Parallax previews always show the image fully opaque; otherwise the theme's
                // wallpaper overlay alpha is applied.
                preview.setImageAlpha(host.isParallax ? 255 : alpha);

                String previewUrl;
                previewUrl = host.imageUrl;
                // Falls back from imageUrl to thumbnailUrl to layerBgUrl, taking the first one
                // that is non-empty.
                if (TextUtils.isEmpty(previewUrl)) previewUrl = host.thumbnailUrl;
                if (TextUtils.isEmpty(previewUrl)) previewUrl = host.layerBgUrl;
                if (!TextUtils.isEmpty(previewUrl)) {
                    Log.d("WallpaperPreview", "Variant bind " + position + ": loading previewUrl=" + previewUrl);
                    WallpaperLogListener listener = new WallpaperLogListener(position);
                    // Variant 6 is loaded only centre-cropped; all other variants, including 0,
                    // also get RecolorTransformation with the scheme values read above.
                    if (murroVariant == 6) {
                        // The 88 x 156 dp override decodes a small bitmap sized for the tile, not
                        // the full wallpaper.
                        Glide.with(root.getContext()).asDrawable().load(previewUrl).override(host.dpToPx(88), host.dpToPx(156)).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop()).diskCacheStrategy(cacheStrategy).listener(listener).into(preview);
                    } else {
                        Glide.with(root.getContext()).asDrawable().load(previewUrl).override(host.dpToPx(88), host.dpToPx(156)).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RecolorTransformation(valueA, valueB, flagC)).diskCacheStrategy(cacheStrategy).listener(listener).into(preview);
                    }
                } else {
                    Log.d("WallpaperPreview", "Variant bind " + position + ": previewUrl is empty");
                    // Clearing the drawable stops a recycled holder from showing the previous
                    // item's image.
                    preview.setImageDrawable(null);
                }

                
                // The label is shown only on locked variants and is styled as a small outlined
                // badge in background-colour tints.
                if (locked) {
                    label.setVisibility(View.VISIBLE);
                    label.setTypeface(FontManager.getInstance(root.getContext()).getMediumFont());
                    label.setTextColor(WallpaperPreviewActivity.withAlpha(themeManager.getBackgroundColor(), 0.8F));
                    GradientDrawable labelDrawable = new GradientDrawable();
                    labelDrawable.setShape(0);
                    labelDrawable.setCornerRadius((float)host.dpToPx(4));
                    labelDrawable.setColor(WallpaperPreviewActivity.withAlpha(themeManager.getBackgroundColor(), 0.1F));
                    labelDrawable.setStroke(Math.max(1, host.dpToPx(1)), WallpaperPreviewActivity.withAlpha(themeManager.getBackgroundColor(), 0.25F));
                    label.setBackground(labelDrawable);
                } else {
                    label.setVisibility(View.GONE);
                }

                // Passes the variant rather than the position, so the click handler receives the
                // same value that previewVariant is compared with.
                wallpaperViewHolder.container.setOnClickListener(new ActionClickListener(murroVariant, 9, wallpaperViewHolder));
                return;
            }
            default: {
                PreviewViewHolder previewViewHolder = (PreviewViewHolder) holder;
                ImageView thumbnail = previewViewHolder.thumbnail;
                View container = previewViewHolder.container;
                TextView title = previewViewHolder.title;
                View root = previewViewHolder.itemView;

                ThemeManager themeManager = ThemeManager.getInstance(root.getContext());
                FontManager fontManager = FontManager.getInstance(root.getContext());
                OverlayMode mode = WallpaperVideoPreviewActivity.FILTERS[position];
                // The filter list maps positions directly to FILTERS indexes, so selection is a
                // plain index comparison.
                boolean selected = position == previewViewHolder.activity.filterIndex;
                GradientDrawable containerDrawable = T_2.k(0);
                containerDrawable.setCornerRadius(previewViewHolder.activity.dpToPx(12));
                containerDrawable.setColor(themeManager.getTextColor());
                containerDrawable.setStroke(selected ? previewViewHolder.activity.dpToPx(2) : Math.max(1, previewViewHolder.activity.dpToPx(1)), selected ? themeManager.getBackgroundColor() : WallpaperVideoPreviewActivity.withAlpha(themeManager.getBackgroundColor(), 0.15F));
                container.setBackground(containerDrawable);
                container.setClipToOutline(true);

                // Every filter tile shows the same poster image; the filters differ only in the
                // overlay drawn over it.
                if (!TextUtils.isEmpty(previewViewHolder.activity.posterUrl)) {
                    Glide.with(root.getContext()).asDrawable().load(previewViewHolder.activity.posterUrl).override(previewViewHolder.activity.dpToPx(88), previewViewHolder.activity.dpToPx(156)).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop()).diskCacheStrategy(cacheStrategy).into(thumbnail);
                } else {
                    thumbnail.setImageDrawable(null);
                }

                View overlay = previewViewHolder.overlay;
                if (overlay != null) {
                    // Ordinal 0 gets a flat tint, a two-stop gradient with equal colours at 0.55
                    // alpha. Ordinal 1 uses a shader from GradientShaderFactory, and ordinal 2 has
                    // no overlay.
                    switch (mode.ordinal()) {
                        case 0:
                            overlay.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{WallpaperVideoPreviewActivity.withAlpha(themeManager.getBackgroundColor(), 0.55F), WallpaperVideoPreviewActivity.withAlpha(themeManager.getBackgroundColor(), 0.55F)}));
                            break;
                        case 1: {
                            ShapeDrawable shapeDrawable = new PaintDrawable();
                            shapeDrawable.setShape(new RectShape());
                            shapeDrawable.setShaderFactory(new GradientShaderFactory(themeManager));
                            overlay.setBackground(shapeDrawable);
                            break;
                        }
                        case 2:
                            overlay.setBackground(null);
                            break;
                    }
                }

                // Ordinals 1 and 2 have their own title strings; every other ordinal, including 0,
                // uses the default one.
                switch (mode.ordinal()) {
                    default:
                        title.setText(2131953226);
                        break;
                    case 1:
                        title.setText(2131953225);
                        break;
                    case 2:
                        title.setText(2131953227);
                        break;
                }

                title.setTypeface(selected ? fontManager.getRegularFont() : fontManager.getBoldFont());
                // The selected filter's title uses the background colour, and the others use the
                // hint text colour.
                title.setTextColor(selected ? themeManager.getBackgroundColor() : themeManager.getHintTextColor());
                // Action code 10 with the position identifies a filter tap, as opposed to code 9
                // for wallpaper variants.
                previewViewHolder.itemView.setOnClickListener(new ActionClickListener(position, 10, previewViewHolder));
            }
        }
    }
}
