/*
 * Drives a font picker screen: it inflates a layout, finds its views, colors them from
 * ThemeManager, lists fonts in a FontPickerAdapter and renders a preview card whose labels use a
 * primary and a secondary font. V adds the fragment as a theme listener and T removes it, so
 * onThemeSelected recolors the screen and rebinds the preview only while it is registered. P drops
 * pending handler work and cancels the alpha animation. The expanded flag decides the toggle
 * button's colors, and setExpanded animates its alpha when the flag flips.
 */
package app.settings;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.FontEntry;
import app.theme.FontFamilies;
import app.theme.FontManager;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.viewtree.ViewInsetsHelper;
import app.viewtree.ViewTagStore;
import app.wallpaper.ui.SharedState;

import itemtouch.RecyclerAdapter;

import androidx.core.content.res.ResourcesCompat;

import java.util.WeakHashMap;

public class ThemePickerFragment extends androidx.fragment.app.y_2 implements ThemeSelectionListener {
    public LinearLayout headerLayout;
    public View accentView;
    public View borderView;
    public ImageView iconView;
    public TextView titleView;
    public TextView toggleButton;
    public RecyclerView recyclerView;
    public TextView subtitleView;
    public LinearLayout detailsLayout;
    public TextView headerLabel;
    public TextView subHeaderLabel;
    public TextView valueLabel;
    public TextView unitLabel;
    public TextView summaryText;
    public FontPickerAdapter adapter;
    public LinearLayout footerLayout;
    public ObjectAnimator alphaAnimator;
    public View rootView;
    /**
     * Starts false, so the setExpanded(false) call at the end of setup returns at its first check.
     */
    public boolean expanded = false;
    /**
     * Bound to the main looper, and P clears every callback and message posted to it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Keeps the RGB channels and replaces the alpha with alpha × 255 rounded, dropping any alpha
     * already in the color. For example, 0.2f gives 51, 0.12f gives 31 (from 30.6) and 0.7f gives
     * 179 (from 178.5).
     */
    public static int withAlpha(int opaqueColor, float alpha) {
        int a = Math.round(alpha * 255.0f);
        return Color.argb(a, Color.red(opaqueColor), Color.green(opaqueColor), Color.blue(opaqueColor));
    }

    @Override
    public final View O(LayoutInflater inflater, ViewGroup group) {
        // Inflated without attaching to the group; the root is kept so applyTheme can paint its
        // background.
        View inflate = inflater.inflate(2131558507, group, false);
        this.rootView = inflate;
        return inflate;
    }

    @Override
    public final void P() {
        // A null token removes every pending callback and message, so nothing queued runs after
        // this point.
        this.handler.removeCallbacksAndMessages(null);
        ObjectAnimator objectAnimator = this.alphaAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        this.a0 = true;
    }

    @Override
    public final void T() {
        // Pairs with the addListener in V, so theme events stop arriving once this runs.
        ThemeManager.getInstance(this.f0()).removeListener(this);
        this.a0 = true;
    }

    @Override
    public final void V() {
        this.a0 = true;
        ThemeManager.getInstance(this.f0()).addListener(this);
    }

    @Override
    public final void Z(final View view, Bundle savedInstanceState) {
        this.headerLayout = (LinearLayout) view.findViewById(2131362512);
        this.accentView = view.findViewById(2131362513);
        this.borderView = view.findViewById(2131361920);
        this.iconView = (ImageView) view.findViewById(2131361978);
        this.titleView = (TextView) view.findViewById(2131363885);
        this.footerLayout = (LinearLayout) view.findViewById(2131363398);
        this.toggleButton = (TextView) view.findViewById(2131361935);
        this.recyclerView = (RecyclerView) view.findViewById(2131363269);
        this.subtitleView = (TextView) view.findViewById(2131363787);
        this.detailsLayout = (LinearLayout) view.findViewById(2131363154);
        this.headerLabel = (TextView) view.findViewById(2131363899);
        this.subHeaderLabel = (TextView) view.findViewById(2131363892);
        this.valueLabel = (TextView) view.findViewById(2131363889);
        this.unitLabel = (TextView) view.findViewById(2131363891);
        this.summaryText = (TextView) view.findViewById(2131363898);

        InsetPaddingListener headerInsets = new InsetPaddingListener(this, 0);
        // Reading the tag store makes sure its static state is initialised
        WeakHashMap tagStore = ViewTagStore.tags;
        ViewInsetsHelper.setInsetsListener(this.headerLayout, headerInsets);
        ViewInsetsHelper.setInsetsListener(this.footerLayout, new InsetPaddingListener(this, 1));

        FontManager fontManager = FontManager.getInstance(this.f0());
        this.titleView.setTypeface(fontManager.getSystemRegularFont());
        this.toggleButton.setTypeface(fontManager.getRegularFont());
        this.subtitleView.setTypeface(fontManager.getMediumFont());

        // applyTheme dereferences the views found above, so it must come after them. It also reads
        // expanded, which is still false here, to style the toggle.
        this.applyTheme();

        FontPickerAdapter fontPickerAdapter = new FontPickerAdapter(fontManager.systemFontId, fontManager.bodyFontId);
        this.adapter = fontPickerAdapter;
        // The listener built with code 2 is attached to the adapter before the adapter is set on
        // the RecyclerView.
        fontPickerAdapter.listener = new InsetPaddingListener(this, 2);

        RecyclerView recyclerView = this.recyclerView;
        Context context = this.f0();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.recyclerView.setNestedScrollingEnabled(false);

        FontPickerAdapter currentAdapter = this.adapter;
        // The preview starts on the adapter's current selection with the flag false, so there is
        // no bullet prefix and the lower alphas are used.
        this.bindDetails(currentAdapter.selectedPrimary, currentAdapter.selectedSecondary, false);

        this.iconView.setOnClickListener(new FontClickListener(this, 0));

        // This call restyles nothing: expanded already matches, so setExpanded returns at once.
        this.setExpanded(false);

        this.toggleButton.setOnClickListener(new FontClickListener(this, 1));
    }

    @Override
    public final void onThemeSelected(ThemeEvent event) {
        // Events that arrive while H() returns false are ignored, leaving the colors and preview
        // as they were.
        if (H()) {
            this.applyTheme();

            RecyclerAdapter currentAdapter = this.adapter;
            if (currentAdapter != null) {
                currentAdapter.notifyChanged();

                FontPickerAdapter fadapter = this.adapter;
                // The flag passed below is true when either font differs from the original, while
                // the preview itself is bound to the original fonts. For example, original A/B
                // with selection A/C gives true, so the summary gets the bullet and the stronger
                // alphas.
                boolean isSameFont = fadapter.originalPrimary.equals(fadapter.selectedPrimary) &&
                        fadapter.originalSecondary.equals(fadapter.selectedSecondary);

                FontPickerAdapter fadapter2 = this.adapter;
                this.bindDetails(fadapter2.originalPrimary, fadapter2.originalSecondary, !isSameFont);
            }
        }
    }

    /**
     * Needs every view from Z to be non-null. Root, header and footer take getTextColor, the
     * accent and border strips take the background color at 20% and 12% alpha, and the toggle is
     * restyled last from the same manager.
     */
    public final void applyTheme() {
        ThemeManager themeManager = ThemeManager.getInstance(this.f0());

        this.rootView.setBackgroundColor(themeManager.getTextColor());
        this.headerLayout.setBackgroundColor(themeManager.getTextColor());
        this.footerLayout.setBackgroundColor(themeManager.getTextColor());

        this.accentView.setBackgroundColor(withAlpha(themeManager.getBackgroundColor(), 0.2f));
        this.borderView.setBackgroundColor(withAlpha(themeManager.getBackgroundColor(), 0.12f));

        this.iconView.setColorFilter(themeManager.getBackgroundColor());
        this.titleView.setTextColor(themeManager.getBodyTextColor());
        this.subtitleView.setTextColor(themeManager.getDimTextColor());

        this.updateToggleBackground(themeManager);
    }

    /**
     * Multiplies by density and rounds; for example, 6 dp at density 2.75 is 16.5, giving 17 px.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * this.f0().getResources().getDisplayMetrics().density);
    }

    /**
     * Builds a fresh rounded drawable on each call with a 25 dp radius (75 px at density 3). When
     * expanded, it uses the solid background color with getTextColor text; when collapsed, it uses
     * that color at 12% alpha with dim text.
     */
    public final void updateToggleBackground(ThemeManager themeManager) {
        Context context = this.f0();
        float density = context.getResources().getDisplayMetrics().density;

        float radius = 25.0f * density;

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(radius);

        if (this.expanded) {
            gradientDrawable.setColor(themeManager.getBackgroundColor());
            this.toggleButton.setTextColor(themeManager.getTextColor());
        } else {
            gradientDrawable.setColor(withAlpha(themeManager.getBackgroundColor(), 0.12f));
            this.toggleButton.setTextColor(themeManager.getDimTextColor());
        }

        this.toggleButton.setBackground(gradientDrawable);
    }

    /**
     * A call with the current value returns before any restyle. Otherwise the toggle is restyled,
     * and unless SharedState's active flag is set, its alpha runs from 0.6 to 1.0 over 180 ms. A
     * running animation is cancelled first so two never drive the alpha at once. With the flag
     * set, no animation starts.
     */
    public final void setExpanded(boolean expanded) {
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;

        this.updateToggleBackground(ThemeManager.getInstance(this.f0()));

        if (!SharedState.get(this.f0()).active) {
            ObjectAnimator existing = this.alphaAnimator;
            if (existing != null && existing.isRunning()) {
                this.alphaAnimator.cancel();
            }

            this.alphaAnimator = ObjectAnimator.ofFloat(this.toggleButton, "alpha", 0.6f, 1.0f);
            this.alphaAnimator.setDuration(180L);
            this.alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            this.alphaAnimator.start();
        }
    }

    /**
     * Returns early while H() is false. The third argument changes only the summary: when true, it
     * adds a "• " prefix and raises the text and outline alphas.
     */
    public final void bindDetails(String primaryFontKey, String secondaryFontKey, boolean isSameFont) {
        if (!H()) {
            return;
        }

        Context context = this.f0();
        ThemeManager themeManager = ThemeManager.getInstance(context);
        FontManager fontManager = FontManager.getInstance(context);
        float density = context.getResources().getDisplayMetrics().density;

        FontEntry primaryEntry = FontFamilies.orbitron;
        // A key with no match, including null since equals(null) is false, leaves orbitron as the
        // primary font. The secondary search below falls back to rajdhani the same way, but looks
        // in allFonts.
        for (Object item : FontFamilies.primaryFonts) {
            FontEntry entry = (FontEntry) item;
            if (entry.key.equals(primaryFontKey)) {
                primaryEntry = entry;
                break;
            }
        }

        FontEntry secondaryEntry = FontFamilies.rajdhani;
        for (Object item : FontFamilies.allFonts) {
            FontEntry entry = (FontEntry) item;
            if (entry.key.equals(secondaryFontKey)) {
                secondaryEntry = entry;
                break;
            }
        }

        Typeface headerFont = null;
        try {
            // A throw or a null result from getFont falls back to FontManager's system medium
            // font. The value font falls back to its bold font in the same way.
            headerFont = ResourcesCompat.getFont(context, primaryEntry.fontRes);
        } catch (Exception ignored) {}
        if (headerFont == null) {
            headerFont = fontManager.getSystemMediumFont();
        }

        Typeface valueFont = null;
        try {
            valueFont = ResourcesCompat.getFont(context, secondaryEntry.fontRes);
        } catch (Exception ignored) {}
        if (valueFont == null) {
            valueFont = fontManager.getBoldFont();
        }

        this.headerLabel.setTypeface(headerFont);
        this.headerLabel.setTextColor(themeManager.getBodyTextColor());
        this.subHeaderLabel.setTypeface(headerFont);
        this.subHeaderLabel.setTextColor(withAlpha(themeManager.getBackgroundColor(), 0.7f));
        this.valueLabel.setTypeface(valueFont);
        this.valueLabel.setTextColor(themeManager.getHintTextColor());
        this.unitLabel.setTypeface(valueFont);
        this.unitLabel.setTextColor(withAlpha(themeManager.getBackgroundColor(), 0.5f));

        GradientDrawable detailsBg = new GradientDrawable();
        detailsBg.setShape(GradientDrawable.RECTANGLE);
        detailsBg.setCornerRadius(14.0f * density);
        detailsBg.setColor(themeManager.getSubtextColor());
        // The stroke width rounds 1.5 dp; at density 2.75 that is 4.125, giving 4 px.
        detailsBg.setStroke(Math.round(1.5f * density), withAlpha(themeManager.getBackgroundColor(), 0.35f));
        this.detailsLayout.setBackground(detailsBg);
        this.detailsLayout.setClipToOutline(true);

        String primaryLower = primaryEntry.label.toLowerCase();
        String secondaryLower = secondaryEntry.label.toLowerCase();

        // Both labels are lower-cased. For example, labels "Alpha" and "Beta" give "• alpha ·
        // beta" with the flag true and "alpha · beta" with it false.
        String summaryContent = isSameFont ? ("• " + primaryLower + " · " + secondaryLower) : (primaryLower + " · " + secondaryLower);
        this.summaryText.setText(summaryContent);
        this.summaryText.setTypeface(fontManager.getMediumFont());
        this.summaryText.setTextColor(withAlpha(themeManager.getBackgroundColor(), isSameFont ? 0.85f : 0.7f));

        GradientDrawable summaryBg = new GradientDrawable();
        summaryBg.setShape(GradientDrawable.RECTANGLE);
        summaryBg.setCornerRadius(10.0f * density);
        // Color 0 is fully transparent, so only the outline around the summary is drawn.
        summaryBg.setColor(0);
        summaryBg.setStroke(Math.round(1.0f * density), withAlpha(themeManager.getBackgroundColor(), isSameFont ? 0.7f : 0.4f));

        this.summaryText.setBackground(summaryBg);
    }
}
