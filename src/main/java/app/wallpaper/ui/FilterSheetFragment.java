/*
 * Bottom sheet that lets the user pick a sort key, a category and a visibility level for the
 * wallpaper list. onViewCreated seeds the selected fields from ActionLimiter's current FilterState
 * and category list, styles the views from ThemeManager and FontManager, then fills three option
 * lists. Each option row is built by createOptionView with a ring, plus a dot that shows only when
 * the row is selected. Tapping a row updates the matching field and rebuilds that list so the mark
 * moves. The apply and reset buttons hand control to FilterActionClickListener, which reads or
 * clears these fields.
 */
package app.wallpaper.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.wallpaper.ActionLimiter;
import zennotec.launcher.opus.R;
import filter.FilterState;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This sheet edits sort, category and visibility. Choices stay in these fields until the apply
 * button copies them into a FilterState.
 */
public final class FilterSheetFragment extends sheet.BaseSheetFragment {

    public TextView applyButton;
    public View containerView;
    public TextView headerCaption;
    public TextView headerSubtitle;
    public TextView headerTitle;
    public LinearLayout sortOptionsContainer;
    public LinearLayout categoryContainer;
    public LinearLayout visibilityContainer;
    public TextView resetButton;
    /**
     * FilterActionClickListener casts this to WallpaperActivity and skips applying the filter when
     * it is null.
     */
    public FilterSheetHost host;

    /**
     * Holds category models from ActionLimiter and is refilled on each onViewCreated.
     * rebuildCategories reads it and skips null entries and entries without an id.
     */
    public final ArrayList categories = new ArrayList();
    /**
     * Must match one of the keys in rebuildSortOptions for a row to be marked. "featured" is also
     * the fallback when the stored filter has no sort.
     */
    public String selectedSort = "featured";
    /**
     * Null stands for the "all categories" row.
     */
    public String selectedCategory;
    // 0: all, 1: free only, 2: prime only
    public int selectedVisibility = 0;

    /**
     * Gives a header label the medium font, upper-case text and a color computed from the theme's
     * background color. A null view is ignored, so a header id missing from the layout does not
     * throw.
     */
    public static void styleHeader(TextView textView, FontManager fontManager, ThemeManager themeManager) {
        if (textView == null) {
            return;
        }
        textView.setTypeface(fontManager.getMediumFont());
        textView.setTextColor(K.a_2.g(themeManager.getBackgroundColor(), Math.round(140.25f)));
        textView.setAllCaps(true);
    }

    /**
     * Inflates the sheet layout without attaching it to the parent.
     */
    @Override
    public final View O(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_filter_sheet, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.containerView = view.findViewById(R.id.bg_layout);
        this.headerTitle = (TextView) view.findViewById(R.id.header_title);
        this.headerSubtitle = (TextView) view.findViewById(R.id.header_subtitle);
        this.headerCaption = (TextView) view.findViewById(R.id.header_caption);
        this.sortOptionsContainer = (LinearLayout) view.findViewById(R.id.sort_options_container);
        this.categoryContainer = (LinearLayout) view.findViewById(R.id.category_container);
        this.visibilityContainer = (LinearLayout) view.findViewById(R.id.visibility_container);
        this.applyButton = (TextView) view.findViewById(R.id.apply_button);
        this.resetButton = (TextView) view.findViewById(R.id.reset_button);
        // The sheet opens on the filter currently stored, not on values left over from an earlier
        // opening, because these fields are overwritten here on every view creation.
        FilterState load = ActionLimiter.getInstance().filterStore.current();
        String str = (String) load.sort;
        this.selectedSort = str != null ? str : "featured";
        this.selectedCategory = (String) load.categoryId;
        // Reverses the mapping in FilterActionClickListener: TRUE becomes 2, FALSE becomes 1 and
        // null becomes 0. Boolean.TRUE.equals and Boolean.FALSE.equals return false for null
        // instead of throwing.
        if (Boolean.TRUE.equals((Boolean) load.premium)) {
            this.selectedVisibility = 2;
        } else if (Boolean.FALSE.equals((Boolean) load.premium)) {
            this.selectedVisibility = 1;
        } else {
            this.selectedVisibility = 0;
        }
        // The list is cleared first so a recreated view does not append the categories twice.
        this.categories.clear();
        this.categories.addAll(ActionLimiter.getInstance().getCategories());
        Context requireContext = requireContext();
        ThemeManager instance = ThemeManager.getInstance(requireContext);
        FontManager instance2 = FontManager.getInstance(requireContext);
        float f = requireContext.getResources().getDisplayMetrics().density;
        View view2 = view;
        // The sheet's fill uses the theme's text color, while the buttons and option marks below
        // use its background color.
        if (view2 != null) {
            GradientDrawable drawable = T_2.k(0);
            // The corner radius is 16 dp in pixels, e.g. 44 px at density 2.75. The radii array
            // holds x/y pairs for top-left, top-right, bottom-right and bottom-left, so the four
            // trailing zeros keep the bottom corners square.
            float f2 = 16.0f * f;
            drawable.setCornerRadii(new float[]{f2, f2, f2, f2, 0.0f, 0.0f, 0.0f, 0.0f});
            drawable.setColor(instance.getTextColor());
            view2.setBackground(drawable);
        }
        if (this.containerView != null) {
            GradientDrawable drawable2 = T_2.k(0);
            drawable2.setCornerRadius(2.0f * f);
            drawable2.setColor(K.a_2.g(instance.getBackgroundColor(), Math.round(76.5f)));
            this.containerView.setBackground(drawable2);
        }
        styleHeader(this.headerTitle, instance2, instance);
        styleHeader(this.headerSubtitle, instance2, instance);
        styleHeader(this.headerCaption, instance2, instance);
        if (this.applyButton != null) {
            GradientDrawable drawable3 = T_2.k(0);
            drawable3.setCornerRadius(f * 25.0f);
            drawable3.setColor(instance.getBackgroundColor());
            this.applyButton.setBackground(drawable3);
            this.applyButton.setTextColor(instance.getTextColor());
            this.applyButton.setTypeface(instance2.getRegularFont());
        }
        if (this.resetButton != null) {
            GradientDrawable drawable4 = T_2.k(0);
            drawable4.setCornerRadius(25.0f * f);
            drawable4.setColor(0);
            // The last argument is the density truncated to whole pixels but never below 1, e.g.
            // 0.75 gives 1 and 2.75 gives 2.
            T_2.q(102.0f, instance.getBackgroundColor(), drawable4, Math.max(1, (int) (f * 1.0f)));
            this.resetButton.setBackground(drawable4);
            this.resetButton.setTextColor(instance.getBackgroundColor());
            this.resetButton.setTypeface(instance2.getBoldFont());
        }
        // Rows are created only after the selected fields are loaded above, because
        // createOptionView marks each row by comparing its key against them.
        rebuildSortOptions();
        rebuildCategories();
        // Visibility rows are built inline with indexes 0 to 2, which must match the values
        // selectedVisibility can hold.
        this.visibilityContainer.removeAllViews();
        addVisibilityOption(0, R.string.filter_visibility_all);
        addVisibilityOption(1, R.string.filter_visibility_free);
        addVisibilityOption(2, R.string.filter_visibility_prime);
        View view3 = this.applyButton;
        if (view3 != null) {
            view3.setOnClickListener(new FilterActionClickListener(this, 0));
        }
        View view4 = this.resetButton;
        if (view4 != null) {
            view4.setOnClickListener(new FilterActionClickListener(this, 1));
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new sheet.SheetDialog(requireContext(), this.themeResId);
        dialog.setOnShowListener(new app.defaultprompt.DialogShowListener(1, dialog));
        return dialog;
    }

    public final void addCategoryOption(String str, String str2) {
        // A null key (the "all" row) is marked only when selectedCategory is also null. Other keys
        // are compared with equals, so two categories sharing an id would both be marked.
        View viewCreateOptionView = createOptionView(str2, str == null ? this.selectedCategory == null : str.equals(this.selectedCategory));
        viewCreateOptionView.setOnClickListener(new OptionClickListener(this, str, 1));
        this.categoryContainer.addView(viewCreateOptionView);
    }

    public final void addSortOption(String str, int i) {
        // The key must be non-null because equals is called on it. Every caller in
        // rebuildSortOptions passes a string literal.
        View viewCreateOptionView = createOptionView(getString(i), str.equals(this.selectedSort));
        viewCreateOptionView.setOnClickListener(new OptionClickListener(this, str, 0));
        this.sortOptionsContainer.addView(viewCreateOptionView);
    }

    public final void addVisibilityOption(int i, int i2) {
        View viewCreateOptionView = createOptionView(getString(i2), i == this.selectedVisibility);
        viewCreateOptionView.setOnClickListener(new app.calculator.ActionClickListener(i, 8, this));
        this.visibilityContainer.addView(viewCreateOptionView);
    }

    public final void rebuildCategories() {
        this.categoryContainer.removeAllViews();
        // The "all" row always comes first, with a null key. A category with an id but no name
        // shows its id as its label, e.g. id "abstract" with a null name is listed as "abstract".
        addCategoryOption(null, getString(R.string.filter_category_all));
        Iterator it = this.categories.iterator();
        while (it.hasNext()) {
            zennotec.launcher.opus.network.models.Category category = (zennotec.launcher.opus.network.models.Category) it.next();
            if (category != null) {
                String str = category.id;
                if (str != null) {
                    String str2 = category.name;
                    if (str2 == null) {
                        str2 = str;
                    }
                    addCategoryOption(str, str2);
                }
            }
        }
    }

    /**
     * These keys are the values stored in FilterState.sort, and only the labels come from string
     * resources. A stored sort outside this set leaves no sort row marked.
     */
    public final void rebuildSortOptions() {
        this.sortOptionsContainer.removeAllViews();
        addSortOption("featured", R.string.filter_sort_featured);
        addSortOption("downloads", R.string.filter_sort_popular);
        addSortOption("favorites", R.string.filter_sort_favorites);
        addSortOption("recent", R.string.filter_sort_newest);
        addSortOption("oldest", R.string.filter_sort_oldest);
    }

    /**
     * Builds one radio-style row. The outer circle is stroked in the full background color when
     * selected and in a value from K.a_2.g otherwise.
     */
    public final View createOptionView(String str, boolean z) {
        Context requireContext = requireContext();
        ThemeManager instance = ThemeManager.getInstance(requireContext);
        FontManager instance2 = FontManager.getInstance(requireContext);
        float f = requireContext.getResources().getDisplayMetrics().density;
        // The row is inflated without being attached; each caller adds it to its own container.
        View viewInflate = LayoutInflater.from(requireContext).inflate(R.layout.item_filter_option, (ViewGroup) this.sortOptionsContainer, false);
        TextView textView = (TextView) viewInflate.findViewById(R.id.option_text);
        View viewFindViewById = viewInflate.findViewById(R.id.option_outer_circle);
        View viewFindViewById2 = viewInflate.findViewById(R.id.option_inner_circle);
        textView.setText(str);
        textView.setTextColor(instance.getBodyTextColor());
        textView.setTypeface(instance2.getBoldFont());
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 1 is GradientDrawable.OVAL, and color 0 leaves the ring's inside transparent.
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(0);
        // The stroke width is 1.5 dp truncated to pixels, never under 1; at density 2.0 that is 3
        // px.
        gradientDrawable.setStroke(Math.max(1, (int) (f * 1.5f)), z ? instance.getBackgroundColor() : K.a_2.g(instance.getBackgroundColor(), Math.round(102.0f)));
        viewFindViewById.setBackground(gradientDrawable);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(1);
        gradientDrawable2.setColor(instance.getBackgroundColor());
        viewFindViewById2.setBackground(gradientDrawable2);
        // 0 is View.VISIBLE and 8 is View.GONE, so an unselected row's dot takes no space.
        viewFindViewById2.setVisibility(z ? 0 : 8);
        return viewInflate;
    }
}
