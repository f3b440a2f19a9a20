/*
 * Supplies the shared screen for settings pages: it inflates a common layout, wires the header
 * views and window-inset padding, and lets a subclass add rows through addSection, addSwitchRow
 * and addIconRow. Each helper records what it creates, so refreshTheme can recolour the whole
 * screen from the current ThemeManager and FontManager without the subclass tracking its views. Z
 * builds content in a fixed order: clear the lists, addContent, refreshTheme, onContentRefreshed.
 * V repeats the last two steps after registering as a theme listener, which T removes again. Small
 * helpers cover dp conversion, the purchase gate, local broadcasts and the "opus_prefs"
 * preferences.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dispatch.ClickDispatcher;
import app.dispatch.SettingsCheckedListener;
import app.prime.flow.AppSettings;
import app.theme.FontManager;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.viewtree.ViewCompat;
import zennotec.launcher.opus.R;
import broadcast.BroadcastHelper;
import colors.ColorUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base for settings screens: subclasses build rows in addContent, and every card, text view and
 * row is kept in a list so refreshTheme can restyle all of them later. The lists are cleared
 * each time the view is created.
 */
public abstract class BaseSettingsFragment extends androidx.fragment.app.y_2 implements ThemeSelectionListener {

    public LinearLayout topContainer;
    public View divider;
    public ImageView backIcon;
    public TextView titleView;
    public LinearLayout sectionsContainer;
    /**
     * Entries are CardHolder, TextView and SettingRowViews objects respectively, read back with
     * casts in refreshTheme; cards and rows are filled only by addSection and createRow.
     */
    public final ArrayList cards = new ArrayList();
    public final ArrayList textViews = new ArrayList();
    public final ArrayList rows = new ArrayList();
    public View rootView;

    /**
     * Called from Z after the lists are cleared and before the first refreshTheme, so anything
     * built here with the add helpers is themed as soon as it exists.
     */
    public abstract void addContent();

    public abstract int getTitleResId();

    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false; the returned view is the one Z later receives and
        // stores as rootView.
        return inflater.inflate(R.layout.activity_settings, container, false);
    }

    @Override
    public void T() {
        // Pairs with the addListener call in V, so the fragment is unregistered from the
        // ThemeManager here.
        ThemeManager.getInstance(f0()).removeListener(this);
        a0 = true;
    }

    @Override
    public void V() {
        a0 = true;
        // Registers first, then restyles at once, so a theme change made while the fragment was
        // not registered is still applied.
        ThemeManager.getInstance(f0()).addListener(this);
        refreshTheme();
        onContentRefreshed();
    }

    @Override
    public final void Z(View view, Bundle savedInstanceState) {
        this.rootView = view;
        this.topContainer = (LinearLayout) view.findViewById(R.id.header_container);
        this.divider = view.findViewById(R.id.header_divider);
        this.backIcon = (ImageView) view.findViewById(R.id.back_icon);
        this.titleView = (TextView) view.findViewById(R.id.settings_title);
        this.sectionsContainer = (LinearLayout) view.findViewById(R.id.sections_container);
        // getTitleResId is set as a string resource id, so subclasses must return a valid one.
        this.titleView.setText(getTitleResId());
        // The header and the sections container each get their own PaddingInsetsListener, told
        // apart by the second argument.
        ViewCompat.setOnApplyWindowInsetsListener(this.topContainer, new PaddingInsetsListener(this, 0));
        ViewCompat.setOnApplyWindowInsetsListener(this.sectionsContainer, new PaddingInsetsListener(this, 1));
        this.backIcon.setOnClickListener(new ClickDispatcher(20, this));
        // Cleared before addContent so holders from an earlier Z call are dropped and refreshTheme
        // styles only the views of this layout.
        this.cards.clear();
        this.textViews.clear();
        this.rows.clear();
        addContent();
        refreshTheme();
        onContentRefreshed();
    }

    @Override
    public final void onThemeSelected(ThemeEvent event) {
        // Theme events are ignored unless H() is true; refreshTheme checks H() again together with
        // rootView.
        if (H()) {
            refreshTheme();
        }
    }

    /**
     * Each section is a vertical, full-width card inset 16 dp on both sides, and its background is
     * applied later by refreshTheme through the CardHolder recorded here. A 16 dp top margin is
     * added only when the container already has a child and textViews is empty, so the first
     * section gets no top margin from this method.
     */
    public final LinearLayout addSection() {
        LinearLayout section = new LinearLayout(f0());
        section.setOrientation(1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMarginStart(dpToPx(16));
        params.setMarginEnd(dpToPx(16));
        if (this.sectionsContainer.getChildCount() > 0 && this.textViews.isEmpty()) {
            params.topMargin = dpToPx(16);
        }
        section.setLayoutParams(params);
        // Clipping to the outline makes child rows follow the card's rounded corners once
        // refreshTheme sets the drawable.
        section.setClipToOutline(true);
        this.sectionsContainer.addView(section);
        this.cards.add(new CardHolder(section));
        return section;
    }

    /**
     * Passes false to createRow, so a switch row's subtitle always gets the unchecked colour and
     * font; here z only sets the initial switch state.
     */
    public final SettingRowViews addSwitchRow(LinearLayout section, int i, String str, boolean z, OnToggleListener listener) {
        Context ctx = f0();

        SettingRowViews rv = createRow(section, i, str, false);

        rv.toggle = new SwitchCompat(ctx, null);

        // Set before any listener is attached, so the initial state does not trigger a change
        // callback.
        rv.toggle.setChecked(z);

        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(-2, -2);

        rv.container.addView(rv.toggle, lp);

        // A null listener leaves the switch with no change callback.
        if (listener != null) {
            rv.toggle.setOnCheckedChangeListener(
                    new SettingsCheckedListener(
                            2,
                            (Object) listener
                    )
            );
        }

        rv.container.setClickable(true);
        rv.container.setFocusable(true);

        // The whole row is clickable as well; its ClickDispatcher receives the row views rather
        // than the toggle listener.
        rv.container.setOnClickListener(
                new ClickDispatcher(
                        21,
                        (Object) rv
                )
        );

        return rv;
    }

    /**
     * Unlike addSwitchRow, z is forwarded to createRow and selects the larger checked subtitle
     * style. The row ends in a 16 dp chevron at 40% opacity that refreshTheme tints, and the
     * Runnable goes to a ClickDispatcher on the row.
     */
    public final SettingRowViews addIconRow(LinearLayout section, int i, String str, boolean z, Runnable r) {
        Context ctx = f0();

        SettingRowViews rv = createRow(section, i, str, z);

        rv.icon = new ImageView(ctx);
        rv.icon.setImageResource(R.drawable.ic_chevron_right);
        rv.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rv.icon.setAlpha(0.4f);
        // A null content description leaves the decorative chevron unannounced by accessibility
        // services.
        rv.icon.setContentDescription(null);

        rv.container.addView(rv.icon, new LinearLayout.LayoutParams(dpToPx(16), dpToPx(16)));

        TypedValue tv = new TypedValue();
        // Resolves the theme's selectableItemBackground attribute to a resource id so the row
        // shows the platform's touch feedback.
        f0().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
        rv.container.setBackgroundResource(tv.resourceId);

        rv.container.setClickable(true);
        rv.container.setFocusable(true);

        rv.container.setOnClickListener(
                new ClickDispatcher(
                        22,
                        (Object) r
                )
        );

        return rv;
    }

    /**
     * Empty hook called after refreshTheme in both Z and V; subclasses override it to update their
     * views once the theme is applied.
     */
    public void onContentRefreshed() {
    }

    /**
     * Builds a 60 dp horizontal row whose text column has width 0 and weight 1, so the column
     * fills whatever space a trailing switch or chevron added to container leaves. The int i is
     * set as a string resource id for the title. A non-null charSequence becomes a subtitle of 11
     * sp when z is true and 10 sp otherwise. z is stored as checked, which refreshTheme reads to
     * choose the subtitle style.
     */
    public final SettingRowViews createRow(LinearLayout section, int i, CharSequence charSequence, boolean z) {
        Context context = f0();
        SettingRowViews settingRowViews = new SettingRowViews();
        settingRowViews.checked = z;

        // Divider between rows (not above the first row)
        if (section.getChildCount() > 0) {
            View divider = new View(context);
            LinearLayout.LayoutParams divLayoutParams = new LinearLayout.LayoutParams(-1, dpToPx(1));
            divLayoutParams.setMarginStart(dpToPx(16));
            divider.setLayoutParams(divLayoutParams);
            section.addView(divider);
            // Kept so refreshTheme can colour the divider; it stays null for the first row of a
            // section.
            settingRowViews.divider = divider;
        }

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(0);
        // 16 is Gravity.CENTER_VERTICAL, which centres the text column and trailing widget in the
        // 60 dp height.
        row.setGravity(16);
        row.setPadding(dpToPx(16), 0, dpToPx(16), 0);
        row.setLayoutParams(new LinearLayout.LayoutParams(-1, dpToPx(60)));

        // Text column
        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(1);
        textColumn.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));

        LinearLayout detailLayout = new LinearLayout(context);
        detailLayout.setOrientation(0);
        detailLayout.setGravity(16);

        settingRowViews.titleView = new TextView(context);
        settingRowViews.titleView.setText(i);
        settingRowViews.titleView.setTextSize(14.0f);
        settingRowViews.titleView.setLetterSpacing(0.01f);
        detailLayout.addView(settingRowViews.titleView);

        textColumn.addView(detailLayout);
        settingRowViews.detailLayout = detailLayout;

        if (charSequence != null) {
            settingRowViews.subtitleView = new TextView(context);
            settingRowViews.subtitleView.setText(charSequence);
            settingRowViews.subtitleView.setTextSize(z ? 11.0f : 10.0f);
            settingRowViews.subtitleView.setLetterSpacing(0.02f);

            LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            subLayoutParams.topMargin = dpToPx(2);
            settingRowViews.subtitleView.setLayoutParams(subLayoutParams);

            textColumn.addView(settingRowViews.subtitleView);
        }

        row.addView(textColumn);
        section.addView(row);
        settingRowViews.container = row;
        // Registering the row here is what lets refreshTheme find and style it.
        this.rows.add(settingRowViews);
        return settingRowViews;
    }

    /**
     * Gives a value label fixed colours instead of theme colours: a GradientDrawable from T_2.k(0)
     * with a 4 dp corner radius and a fixed fill, a fixed text colour and the current medium font.
     */
    public final void applyTextStyle(TextView textView) {
        float density = C().getDisplayMetrics().density;
        GradientDrawable gradientDrawable = T_2.k(0);
        gradientDrawable.setCornerRadius(density * 4.0f);
        gradientDrawable.setColor(-2842601);
        textView.setBackground(gradientDrawable);
        textView.setTextColor(-16777216);
        textView.setTypeface(FontManager.getInstance(f0()).getMediumFont());
    }

    public void refreshTheme() {
        // Does nothing before Z has stored rootView or while H() is false, so Z, V and
        // onThemeSelected can all call it without checking first.
        if (this.rootView != null && H()) {
            // Obtain managers
            ThemeManager themeManager = ThemeManager.getInstance(f0());
            FontManager fontManager = FontManager.getInstance(f0());
            float density = C().getDisplayMetrics().density;

            boolean isClassic = themeManager.isClassic();

            // Apply background colors
            this.rootView.setBackgroundColor(themeManager.getTextColor());
            this.topContainer.setBackgroundColor(themeManager.getTextColor());
            this.divider.setBackgroundColor(ColorUtils.withAlpha(themeManager.getBackgroundColor(), 76));
            this.backIcon.setColorFilter(themeManager.getBackgroundColor());

            // Set title typeface
            this.titleView.setTypeface(fontManager.getSystemRegularFont());
            this.titleView.setTextColor(themeManager.getBodyTextColor());

            // Determine subtitle colors based on theme
            int subtitleTextColor = isClassic
                    ? themeManager.getHintTextColor()
                    : ColorUtils.withAlpha(themeManager.getBackgroundColor(), 140);

            // Classic themes take both subtitle colours straight from theme getters; other themes
            // pass getBackgroundColor through ColorUtils.withAlpha, with 140 for the regular
            // colour above and 204 for this checked colour.
            int subtitleTextColorBold = isClassic
                    ? themeManager.getDimTextColor()
                    : ColorUtils.withAlpha(themeManager.getBackgroundColor(), 204);

            int dividerColor = ColorUtils.withAlpha(themeManager.getBackgroundColor(), 25);

            // Style text views
            Iterator textViewIterator = this.textViews.iterator();
            while (textViewIterator.hasNext()) {
                TextView textView = (TextView) textViewIterator.next();
                textView.setTextColor(subtitleTextColor);
                textView.setTypeface(fontManager.getMediumFont());
            }

            // Style cards
            Iterator cardIterator = this.cards.iterator();
            while (cardIterator.hasNext()) {
                CardHolder cardHolder = (CardHolder) cardIterator.next();
                GradientDrawable gradientDrawable = cardHolder.background;
                gradientDrawable.setShape(0);
                // Radius in pixels: at density 3.0 a classic card gets 60 px and any other card 42
                // px. The last argument to T_2.t is 0 for classic themes and one density unit
                // otherwise, for example 3 px. The same drawable object is restyled on every
                // refresh and set again as the container background.
                gradientDrawable.setCornerRadius((isClassic ? 20 : 14) * density);
                gradientDrawable.setColor(themeManager.getSubtextColor());
                T_2.t(
                    themeManager,
                    20,
                    gradientDrawable,
                    isClassic ? 0 : (int) (1.0f * density)
                );
                cardHolder.container.setBackground(gradientDrawable);
            }

            // Style rows
            Iterator rowIterator = this.rows.iterator();
            while (rowIterator.hasNext()) {
                SettingRowViews rowViews = (SettingRowViews) rowIterator.next();

                // Main title
                rowViews.titleView.setTextColor(themeManager.getBodyTextColor());
                rowViews.titleView.setTypeface(fontManager.getBoldFont());

                // Subtitle
                if (rowViews.subtitleView != null) {
                    // Rows created with z true use the checked colour and the system bold font;
                    // all other rows use the hint colour and the medium font.
                    rowViews.subtitleView.setTextColor(
                            rowViews.checked ? subtitleTextColorBold : themeManager.getHintTextColor()
                    );
                    rowViews.subtitleView.setTypeface(
                            rowViews.checked ? fontManager.getSystemBoldFont() : fontManager.getMediumFont()
                    );
                }

                // Divider
                if (rowViews.divider != null) {
                    rowViews.divider.setBackgroundColor(dividerColor);
                }

                // Icon
                if (rowViews.icon != null) {
                    rowViews.icon.setColorFilter(themeManager.getBackgroundColor());
                }

                // Switch
                if (rowViews.toggle != null) {
                    int backgroundColor = themeManager.getBackgroundColor();
                    // ColorStateList uses the first matching state set. A checked switch gets a
                    // getBackgroundColor thumb and a withAlpha 89 track, and an unchecked one gets
                    // a dim text colour thumb and a withAlpha 30 track.
                    int[][] stateArray = new int[][]{
                            new int[]{android.R.attr.state_checked},
                            new int[]{-android.R.attr.state_checked}
                    };
                    rowViews.toggle.setTrackTintList(new ColorStateList(stateArray, new int[]{
                            ColorUtils.withAlpha(backgroundColor, 89),
                            ColorUtils.withAlpha(backgroundColor, 30)
                    }));
                    rowViews.toggle.setThumbTintList(new ColorStateList(stateArray, new int[]{
                            backgroundColor,
                            themeManager.getDimTextColor()
                    }));
                }

                // Detail text view
                if (rowViews.valueView != null) {
                    // Value labels get the fixed colours of applyTextStyle rather than theme
                    // colours.
                    applyTextStyle(rowViews.valueView);
                }
            }
        }
    }

    /**
     * Truncates rather than rounds: at density 2.625, 16 dp gives 42 px, 1 dp gives 2 px and 60 dp
     * gives 157 px.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * C().getDisplayMetrics().density);
    }

    /**
     * Returns true when the app is not unlocked and the purchase flow was launched, so callers
     * stop the gated action; false means it is unlocked and nothing was launched.
     */
    public final boolean checkAndLaunchPurchase() {
        if (!AppSettings.getInstance(f0()).isUnlocked()) {
            AppSettings.launchPurchase(e0());
            return true;
        }
        return false;
    }

    /**
     * Sends an Intent carrying only the action through BroadcastHelper.
     */
    public final void sendLocalBroadcast(String action) {
        BroadcastHelper
                .getInstance(f0())
                .sendBroadcast(new Intent(action));
    }

    public final FragmentManager getHostFragmentManager() {
        return e0().D();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; "opus_prefs" is the same file SwipeDownSettings reads and
     * writes.
     */
    public final SharedPreferences getPrefs() {
        return f0().getSharedPreferences("opus_prefs", 0);
    }
}
