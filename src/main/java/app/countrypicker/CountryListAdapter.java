/*
 * Binds the static country list into RecyclerView rows that are built in code and styled from the
 * theme and font managers. onCreateViewHolder builds a horizontal row of flag, name column and
 * language badge. onBindViewHolder fills it from the item at the same position in
 * CountryPickerSheet.COUNTRIES and highlights the row whose country and language both match the
 * stored selection. Each row's click goes to an ActionClickListener carrying its item.
 */
package app.countrypicker;

import itemtouch.ItemView;
import itemtouch.PagerLayoutParams;
import itemtouch.RecyclerAdapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.ui2.ActionClickListener;
import app.opus.launcher.InsetsListener;
import app.theme.FontManager;
import app.theme.ThemeManager;

public final class CountryListAdapter extends RecyclerAdapter {
    public final Context context;
    public final float density;
    public final InsetsListener listener;
    /**
     * Compared with each item's country code; a null value matches no row, because equals on a
     * non-null code returns false.
     */
    public final String selectedCountry;
    public final String selectedLanguage;
    public final ThemeManager theme;
    public final FontManager fonts;

    public CountryListAdapter(Context context, ThemeManager tm, FontManager fm, float density,
                                String selectedCountry, String selectedLanguage, InsetsListener listener) {
        this.context = context;
        this.theme = tm;
        this.fonts = fm;
        this.density = density;
        this.selectedCountry = selectedCountry;
        this.selectedLanguage = selectedLanguage;
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(ItemView itemView, int position) {
        CountryViewHolder holder = (CountryViewHolder) itemView;
        final CountryItem item = (CountryItem) CountryPickerSheet.COUNTRIES.get(position);
        // Both codes must match: with selection FR/en, only the FR/en row is highlighted and the
        // FR/fr row is not.
        boolean isSelected = item.countryCode.equals(this.selectedCountry) 
                && item.languageCode.equals(this.selectedLanguage);

        holder.flagView.setText(item.flag);
        holder.nameView.setText(item.name);
        holder.nameView.setTypeface(this.fonts.getBoldFont());
        // The sub-line under the name is hidden on every bind, so rows show only the name and the
        // badge.
        holder.langSubView.setVisibility(View.GONE);
        holder.badgeView.setText(item.languageCode);
        holder.badgeView.setTypeface(this.fonts.getSystemMediumFont());

        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setShape(GradientDrawable.RECTANGLE);
        // A 100 dp radius is far larger than the badge's height, so its ends round fully into a
        // pill.
        badgeBg.setCornerRadius(100.0f * this.density);
        badgeBg.setColor(Color.TRANSPARENT);
        // The stroke is half a dp but never under 1 px: density 0.75 gives round(0.375)=0, raised
        // to 1, and density 3 gives round(1.5)=2.
        badgeBg.setStroke(Math.max(1, Math.round(0.5f * this.density)), 
                ((ThemeManager) this.theme).getDimTextColor());
        holder.badgeView.setBackground(badgeBg);
        holder.badgeView.setTextColor(((ThemeManager) this.theme).getDimTextColor());

        // Both branches set the background and the name color because holders are recycled;
        // without the else branch, a row reused from the selected item would keep its tint.
        if (isSelected) {
            GradientDrawable bg = new GradientDrawable();
            // The tint is the theme background color at 8% alpha, round(0.08*255)=20.
            bg.setColor(CountryPickerSheet.withAlpha(((ThemeManager) this.theme).getBackgroundColor(), 0.08f));
            holder.rowView.setBackground(bg);
            holder.nameView.setTextColor(((ThemeManager) this.theme).getBackgroundColor());
        } else {
            holder.rowView.setBackground(null);
            holder.nameView.setTextColor(((ThemeManager) this.theme).getBodyTextColor());
        }

        holder.rowView.setOnClickListener(new ActionClickListener(this, 6, item));
    }

    @Override
    public final ItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = this.density;
        int rowHeight = Math.round(52.0f * density);
        int paddingH = Math.round(16.0f * density);
        int paddingV = Math.round(4.0f * density);

        LinearLayout rowView = new LinearLayout(this.context);
        rowView.setOrientation(LinearLayout.HORIZONTAL);
        rowView.setGravity(Gravity.CENTER_VERTICAL);
        rowView.setPadding(paddingH, paddingV, paddingH, paddingV);
        // -1 makes the row match its parent's width; the height is fixed at 52 dp, which is 156 px
        // at density 3.
        rowView.setLayoutParams(new PagerLayoutParams(-1, rowHeight));

        TextView flagView = new TextView(this.context);
        flagView.setTextSize(20.0f);
        flagView.setTag("flag");

        LinearLayout textColumn = new LinearLayout(this.context);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 gives the name column all the space left between the flag and the
        // badge; -2 wraps its height.
        LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        colParams.setMarginStart(Math.round(12.0f * density));
        textColumn.setLayoutParams(colParams);

        TextView nameView = new TextView(this.context);
        nameView.setTextSize(15.0f);
        nameView.setTag("name");

        TextView langSubView = new TextView(this.context);
        langSubView.setTextSize(11.0f);
        langSubView.setTag("langsub");

        textColumn.addView(nameView);
        textColumn.addView(langSubView);

        TextView badgeView = new TextView(this.context);
        badgeView.setTextSize(10.0f);
        badgeView.setTag("badge");
        int badgePad = Math.round(6.0f * density);
        int badgePadV = Math.round(2.0f * density);
        badgeView.setPadding(badgePad, badgePadV, badgePad, badgePadV);

        rowView.addView(flagView);
        rowView.addView(textColumn);
        rowView.addView(badgeView);

        return new CountryViewHolder(rowView, flagView, nameView, langSubView, badgeView);
    }

    @Override
    public final int getItemCount() {
        return CountryPickerSheet.COUNTRIES.size();
    }
}
