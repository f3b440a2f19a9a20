/*
 * Recycler adapter for a two-section font picker. The constructor flattens a DISPLAY header, the
 * primary fonts, a BODY header and the secondary fonts into one item list. Each item's type (0
 * header, 1 font) is also its view type, which selects the holder to create and bind. Each section
 * keeps its own selected and original key. Binding compares a font's key with its section's keys
 * to draw the selection badge, the changed indicator and the card border. Card clicks go to an
 * ActionClickListener holding this adapter and the holder.
 */
package app.settings;

import zennotec.launcher.opus.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import androidx.core.content.res.ResourcesCompat;
import app.launcher.ui2.ActionClickListener;
import app.theme.FontEntry;
import app.theme.FontFamilies;
import app.theme.FontManager;
import app.theme.ThemeManager;
import itemtouch.ItemView;
import itemtouch.RecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FontPickerAdapter extends RecyclerAdapter {
    /**
     * Fonts for the display section, in list order; null entries are dropped when the items are
     * built.
     */
    public static final List<FontEntry> primaryFonts = Arrays.asList(FontFamilies.orbitron, FontFamilies.exo2, FontFamilies.audiowide, FontFamilies.quantico, FontFamilies.saira, FontFamilies.rajdhani);

    /**
     * Fonts for the body section. Several entries also appear in the primary list, and the item's
     * primary flag tells the two uses apart.
     */
    public static final List<FontEntry> secondaryFonts = Arrays.asList(FontFamilies.rajdhani, FontFamilies.barlow, FontFamilies.exo2, FontFamilies.ibmPlex, FontFamilies.saira, FontFamilies.orbitron, FontFamilies.quantico);

    public InsetPaddingListener listener;

    public final ArrayList<FontListItem> items = new ArrayList<>();

    /**
     * Current choice for each section, compared by key during binding. The original fields hold
     * the keys passed to the constructor, and nothing in this class changes them.
     */
    public String selectedPrimary;

    public String selectedSecondary;

    public String originalPrimary;

    public String originalSecondary;

    /**
     * With no null fonts the list has 15 items: 2 headers, 6 display fonts and 7 body fonts.
     */
    public FontPickerAdapter(String primaryKey, String secondaryKey) {
        this.selectedPrimary = primaryKey;
        this.selectedSecondary = secondaryKey;
        this.originalPrimary = primaryKey;
        this.originalSecondary = secondaryKey;
        this.items.clear();
        this.items.add(new FontListItem("DISPLAY", "for clocks, headers, and large numerals"));
        // Null entries are skipped
        ArrayList<FontEntry> availablePrimary = new ArrayList<>(primaryFonts.size());
        for (FontEntry font : primaryFonts) {
            if (font != null) {
                availablePrimary.add(font);
            }
        }
        for (FontEntry font : availablePrimary) {
            this.items.add(new FontListItem(font, true));
        }
        this.items.add(new FontListItem("BODY", "for labels, descriptions, and small text"));
        ArrayList<FontEntry> availableSecondary = new ArrayList<>(secondaryFonts.size());
        for (FontEntry font : secondaryFonts) {
            if (font != null) {
                availableSecondary.add(font);
            }
        }
        for (FontEntry font : availableSecondary) {
            this.items.add(new FontListItem(font, false));
        }
    }

    /**
     * Replaces the colour's alpha with round(255 × alpha) and keeps its RGB, so any existing alpha
     * is discarded. For example, 0xFF336699 with 0.55 gives 0x8C336699.
     */
    public static int withAlpha(int color, float alpha) {
        int a = Math.round(255 * alpha);
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return ((FontListItem) this.items.get(position)).type;
    }

    @Override
    public final void onBindViewHolder(ItemView rawHolder, int position) {
        FontListItem item = this.items.get(position);
        // A header takes only its text, colours and medium font, then returns before the font-card
        // logic.
        if (item.type == 0) {
            HeaderViewHolder holder = (HeaderViewHolder) rawHolder;
            Context ctx = holder.titleView.getContext();
            ThemeManager t = ThemeManager.getInstance(ctx);
            FontManager fm = FontManager.getInstance(ctx);
            holder.titleView.setText(item.title);
            holder.titleView.setTextColor(withAlpha(t.getBackgroundColor(), 0.55f));
            holder.titleView.setTypeface(fm.getMediumFont());
            holder.descriptionView.setText(item.description);
            holder.descriptionView.setTextColor(withAlpha(t.getHintTextColor(), 0.6f));
            holder.descriptionView.setTypeface(fm.getMediumFont());
            return;
        }

        FontViewHolder holder = (FontViewHolder) rawHolder;
        final View itemView = holder.itemView;
        View container = holder.container;
        View selectionIndicator = holder.selectionIndicator;
        TextView descriptionView = holder.descriptionView;
        TextView titleView = holder.titleView;
        TextView badgeView = holder.badgeView;
        Context ctx = itemView.getContext();
        ThemeManager t = ThemeManager.getInstance(ctx);
        FontManager fm = FontManager.getInstance(ctx);
        float dp = ctx.getResources().getDisplayMetrics().density;
        FontEntry font = item.fontEntry;
        boolean primary = item.primary;
        // Selection is tracked per section, so the same font can be selected for display but not
        // for body.
        String saved = primary ? this.selectedPrimary : this.selectedSecondary;
        String original = primary ? this.originalPrimary : this.originalSecondary;
        boolean isSelected = font.key.equals(saved);
        // changedFromOriginal marks the font the section started with once the selection has moved
        // away. With original "A" and selected "B", row B gets the badge and row A the indicator,
        // and both get the heavier border. A null original never matches, so no indicator shows.
        boolean changedFromOriginal = font.key.equals(original) && !original.equals(saved);
        titleView.setText(font.name);
        titleView.setTextColor(t.getBodyTextColor());
        Typeface tf = null;
        // A font resource that throws or yields null falls back to the bold font instead of
        // failing the bind.
        try { tf = ResourcesCompat.getFont(ctx, font.fontRes); } catch (Exception ignored) {}
        if (tf == null) tf = fm.getBoldFont();
        titleView.setTypeface(tf);
        descriptionView.setText(font.description);
        descriptionView.setTextColor(withAlpha(t.getHintTextColor(), 0.7f));
        descriptionView.setTypeface(fm.getMediumFont());

        if (isSelected) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setTextColor(withAlpha(t.getBackgroundColor(), 0.85f));
            badgeView.setTypeface(fm.getMediumFont());
            int tint = t.getBackgroundColor();
            GradientDrawable badgeBg = T_2.k(0);
            badgeBg.setCornerRadius(8.0f * dp);
            badgeBg.setColor(Color.TRANSPARENT);
            badgeBg.setStroke(Math.round(dp), withAlpha(tint, 1.0f));
            badgeView.setBackground(badgeBg);
        } else {
            badgeView.setVisibility(View.GONE);
        }
        if (changedFromOriginal) {
            selectionIndicator.setVisibility(View.VISIBLE);
            GradientDrawable indicatorDot = new GradientDrawable();
            indicatorDot.setShape(GradientDrawable.RECTANGLE);
            indicatorDot.setColor(t.getBackgroundColor());
            selectionIndicator.setBackground(indicatorDot);
        } else {
            selectionIndicator.setVisibility(View.GONE);
        }
        float cornerRadius = 14.0f * dp;
        // Selected or changed cards get a 1.5 dp border at alpha 115 (0.45). Other cards get a 1
        // dp border at alpha 20 (0.08). Widths are rounded to whole pixels.
        float strokeW = (isSelected || changedFromOriginal) ? 1.5f * dp : dp;
        int strokeColor;
        if (isSelected || changedFromOriginal) {
            int bgColor = t.getBackgroundColor();
            strokeColor = withAlpha(bgColor, 0.45f);
        } else {
            strokeColor = withAlpha(t.getBackgroundColor(), 0.08f);
        }
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setShape(GradientDrawable.RECTANGLE);
        cardBg.setCornerRadius(cornerRadius);
        cardBg.setColor(t.getSubtextColor());
        cardBg.setStroke(Math.round(strokeW), strokeColor);
        container.setBackground(cardBg);
        container.setClipToOutline(true);
        // A new listener carrying id 22 and this holder is set on every bind, replacing the one
        // from whatever item the view showed before.
        container.setOnClickListener(new ActionClickListener(this, /*id*/22, holder));
    }

    @Override
    public final ItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 0 inflates the section header layout; any other value gets the font card
        // layout.
        if (viewType == 0) {
            return new HeaderViewHolder(inflater.inflate(R.layout.v2_list_font_section_header, parent, false));
        }
        return new FontViewHolder(inflater.inflate(R.layout.v2_list_font, parent, false));
    }
}
