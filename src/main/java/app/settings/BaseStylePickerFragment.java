/*
 * Abstract bottom sheet that lets the user pick one style from options a subclass supplies as
 * parallel arrays of values, title and subtitle resources, and purchase flags. onViewCreated reads
 * the starting style and binds and themes the inflated header and footer views. buildOptionCards
 * then creates one row per option and keeps its tile, ring and mark in arrays indexed like the
 * option arrays. After currentStyle changes, updateRowColors repaints every row and
 * updateConfirmButton enables confirm only while currentStyle differs from initialStyle. Flagged
 * options show as locked unless AppSettings reports a purchase.
 */
package app.settings;

import zennotec.launcher.opus.R;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import androidx.core.graphics.ColorUtils;
import app.launcher.tasks.ListenerAdapter;
import app.prime.flow.AppSettings;
import app.rows.RowClickListener;
import sheet.BaseSheetFragment;
import sheet.SheetDialog;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.viewtree.ViewSupport;
import app.viewtree.ViewTagStore;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.WeakHashMap;

/**
 * Base for style picker bottom sheets.
 * Option rows are built programmatically and styled from ThemeManager.
 * Subclasses provide the option data and header text.
 */
public abstract class BaseStylePickerFragment extends BaseSheetFragment {

    public ColorChangeListener layoutHost;
    /**
     * Style value the sheet opened with. It is set once in onViewCreated and is the baseline that
     * decides whether confirm is enabled.
     */
    public int initialStyle;
    /**
     * Style currently chosen in the sheet. It starts equal to initialStyle, and updateRowColors
     * draws as selected the unlocked row whose value matches it.
     */
    public int currentStyle;

    // Views
    public View bgContainer;
    public View headerIcon;
    public View headerBorder;
    public View footerBorder;
    public TextView headerTitle;
    public TextView headerSubtitle;
    public LinearLayout optionsLayout;
    public LinearLayout footerRow;
    public TextView btnCancel;
    public TextView btnConfirm;

    // Row references for programmatic updates
    public View[] rowViews;
    /**
     * Tile drawable set as each row's background, stored by option index. Its fill and border are
     * rewritten whenever lock or selection state is repainted.
     */
    public GradientDrawable[] rowBackgrounds;
    /**
     * Oval ring behind each row's mark, stored by option index. Only the selected row's ring gets
     * a full-opacity accent stroke.
     */
    public GradientDrawable[] checkIndicators;
    /**
     * Holds either the dot view or, for a locked row, the lock icon tagged "lock". The tag is how
     * updateRowColors tells the two apart.
     */
    public View[] checkMarks;

    /**
     * Converts dp to pixels with the system display density and rounds to the nearest pixel. For
     * example, at density 2.75, 8 dp gives 22 px and 72 dp gives 198 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // ── Subclass contract ──

    /** Applies the given style value. */
    public abstract void applyRowStyle(Context ctx, int style);

    /** Return the header subtitle string resource. */
    public abstract int getSubtitleRes();

    /** Return the header title string resource. */
    public abstract int getTitleRes();

    /** Return the style value selected when the sheet opens. */
    public abstract int getInitialStyle(Context ctx);

    /** Return, for each style option, whether it requires a purchase. */
    public abstract boolean[] getRowEnabledFlags();

    /** Return row subtitles for each style option. */
    public abstract int[] getRowSubtitleIds();

    /** Return row titles for each style option. */
    public abstract int[] getRowTitleIds();

    /** Return the style value of each option. */
    public abstract int[] getRowStyleValues();

    // ── Lifecycle ──

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // onCreateView is final, so every picker inflates this same layout and subclasses change
        // only its content through the abstract methods.
        return inflater.inflate(R.layout.v2_layout_style_sheet, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only the row views are released here; the drawable arrays keep their entries.
        // updateRowColors skips any index whose row is null, so a later repaint does not touch
        // these slots.
        if (rowViews != null) {
            for (int i = 0; i < rowViews.length; i++) rowViews[i] = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        BottomSheetBehavior<?> behavior = ((SheetDialog) requireDialog()).getBehavior();
        // The sheet opens fully expanded on every resume, and with collapsed skipped a drag down
        // goes to hidden instead of stopping at the peek height.
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public final void onViewCreated(View root, Bundle savedInstanceState) {
        // Both fields get the same value, so the sheet starts with no change and the confirm
        // button disabled.
        currentStyle = initialStyle = getInitialStyle(requireContext());

        bgContainer = root.findViewById(R.id.btn_back);
        headerIcon = root.findViewById(R.id.feedbackScroll);
        headerTitle = root.findViewById(R.id.headerTitle);
        headerSubtitle = root.findViewById(R.id.labelSizeMode);
        headerBorder = root.findViewById(R.id.searchStub);
        optionsLayout = root.findViewById(R.id.commandInputBar);
        footerBorder = root.findViewById(R.id.searchIcon);
        footerRow = root.findViewById(R.id.collectionPopupMenu);
        btnCancel = root.findViewById(R.id.btnPinCancel);
        btnConfirm = root.findViewById(R.id.btnPinConfirm);

        View dragHandle = root.findViewById(R.id.ai_icon);
        // Each of these two views is hidden only when the layout contains it; a missing one is
        // ignored.
        if (dragHandle != null) dragHandle.setVisibility(View.GONE);
        View collapseButton = root.findViewById(R.id.recyclerView);
        if (collapseButton != null) collapseButton.setVisibility(View.GONE);

        headerTitle.setText(getTitleRes());
        headerSubtitle.setText(getSubtitleRes());

        // Match opaque bg to sheet option tiles
        ThemeManager theme = ThemeManager.getInstance(requireContext());
        // This is the same getTextColor value that updateRowColors uses as the fill for locked
        // tiles and for unselected tiles, so those tiles blend into this background.
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setColor(theme.getTextColor());
        bgContainer.setBackground(bgShape);

        // Transparent window background
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // With a transparent window, only the container's own background shows behind the
            // sheet content.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Style dynamic views through theme manager
        ThemeManager tm = ThemeManager.getInstance(requireContext());
        int bg = tm.getBackgroundColor();

        GradientDrawable headerIconBg = new GradientDrawable();
        // setAlphaComponent keeps the RGB of the background colour and replaces its alpha with
        // round(255 × 0.3) = 77.
        headerIconBg.setColor(ColorUtils.setAlphaComponent(bg, Math.round(255 * 0.3f)));
        headerIconBg.setCornerRadius(dpToPx(2));
        headerIcon.setBackground(headerIconBg);

        headerTitle.setTextColor(tm.getBodyTextColor());
        // The subtitle uses alpha 140 (0.55) over the same colour, and the two borders below use
        // alpha 31 (0.12).
        headerSubtitle.setTextColor(ColorUtils.setAlphaComponent(bg, Math.round(255 * 0.55f)));

        headerBorder.setBackgroundColor(ColorUtils.setAlphaComponent(bg, Math.round(255 * 0.12f)));
        footerBorder.setBackgroundColor(ColorUtils.setAlphaComponent(bg, Math.round(255 * 0.12f)));

        footerRow.setBackgroundColor(tm.getTextColor());

        FontManager fm = FontManager.getInstance(requireContext());
        headerTitle.setTypeface(fm.getRegularFont());
        headerSubtitle.setTypeface(fm.getMediumFont());
        btnCancel.setTypeface(fm.getBoldFont());
        btnConfirm.setTypeface(fm.getRegularFont());

        // Build option cards programmatically
        optionsLayout.removeAllViews();
        // Clearing first means the container holds only the generated rows, whatever the layout
        // placed there. Building also fills the row arrays and paints the initial selection.
        buildOptionCards();

        View rootView = getView();
        if (rootView != null) {
            ListenerAdapter rootListener = new ListenerAdapter(4, this);
            WeakHashMap registry = ViewTagStore.registry;
            ViewSupport.setListener(rootView, rootListener);
        }

        // Setup click handlers
        btnCancel.setOnClickListener(new ColorSheetClickListener(this, 0));
        // Cancel and confirm share one listener class and differ only by mode; locked rows use the
        // same class with mode 2.
        btnConfirm.setOnClickListener(new ColorSheetClickListener(this, 1));
        applyButtonStyles();
        // Confirm starts disabled here, because currentStyle still equals initialStyle.
        updateConfirmButton();
    }

    /**
     * Builds one row per entry of getRowStyleValues. The title, subtitle and flag arrays are read
     * at the same positions, so each must be at least as long. The purchase state is read once for
     * the whole build.
     */
    private void buildOptionCards() {
        Context ctx = requireContext();
        FontManager fm = FontManager.getInstance(ctx);
        boolean purchased = AppSettings.getInstance(ctx).isPurchased();
        int[] values = getRowStyleValues();
        int[] titleIds = getRowTitleIds();
        int[] subtitleIds = getRowSubtitleIds();
        boolean[] premiumFlags = getRowEnabledFlags();

        int n = values.length;
        rowViews = new View[n];
        rowBackgrounds = new GradientDrawable[n];
        checkIndicators = new GradientDrawable[n];
        checkMarks = new View[n];

        for (int i = 0; i < n; i++) {
            // A row is locked when its flag is true and no purchase is recorded, so a purchase
            // unlocks every flagged row.
            boolean locked = premiumFlags[i] && !purchased;

            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(72));
            // Rows are 72 dp tall, with an 8 dp gap above every row except the first.
            if (i > 0) rowParams.topMargin = dpToPx(8);
            row.setLayoutParams(rowParams);
            row.setPadding(dpToPx(16), 0, dpToPx(16), 0);
            // Clipping to the outline keeps the children inside the tile's 12 dp rounded corners.
            row.setClipToOutline(true);

            GradientDrawable tileBg = new GradientDrawable();
            tileBg.setCornerRadius(dpToPx(12));
            row.setBackground(tileBg);

            rowBackgrounds[i] = tileBg;
            rowViews[i] = row;

            // Radio indicator
            FrameLayout indicatorContainer = new FrameLayout(ctx);
            LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(dpToPx(24), dpToPx(24));
            cp.rightMargin = dpToPx(14);
            indicatorContainer.setLayoutParams(cp);

            View indicator = new View(ctx);
            GradientDrawable indDrawable = new GradientDrawable();
            indDrawable.setShape(GradientDrawable.OVAL);
            indicator.setBackground(indDrawable);
            // A 22 dp ring is centred in a 24 dp box, and the box is kept 14 dp from the text
            // column.
            FrameLayout.LayoutParams indParams = new FrameLayout.LayoutParams(dpToPx(22), dpToPx(22));
            indParams.gravity = Gravity.CENTER;
            indicator.setLayoutParams(indParams);

            checkIndicators[i] = indDrawable;
            indicatorContainer.addView(indicator);

            if (locked) {
                // Lock icon on indicator
                ImageView lockIcon = new ImageView(ctx);
                lockIcon.setImageResource(R.drawable.ic_lock_filled);
                FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(dpToPx(12), dpToPx(12));
                iconLp.gravity = Gravity.CENTER;
                lockIcon.setLayoutParams(iconLp);
                // The "lock" tag is what updateRowColors checks to tint this icon instead of
                // treating it as a dot.
                lockIcon.setTag("lock");
                indicatorContainer.addView(lockIcon);
                checkMarks[i] = lockIcon;
            } else {
                // Dot
                View dot = new View(ctx);
                GradientDrawable dotDrawable = new GradientDrawable();
                dotDrawable.setShape(GradientDrawable.OVAL);
                dot.setBackground(dotDrawable);
                FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dpToPx(10), dpToPx(10));
                dotParams.gravity = Gravity.CENTER;
                dot.setLayoutParams(dotParams);
                indicatorContainer.addView(dot);
                // The dot's colour and visibility are left to updateRowColors, which shows it only
                // on the selected row.
                checkMarks[i] = dot;
            }
            row.addView(indicatorContainer);

            // Text column
            LinearLayout textCol = new LinearLayout(ctx);
            textCol.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            textCol.setLayoutParams(colParams);

            TextView titleView = new TextView(ctx);
            titleView.setText(getString(titleIds[i]));
            titleView.setTextSize(14f);
            titleView.setTypeface(fm.getBoldFont());

            TextView subView = new TextView(ctx);
            subView.setText(getString(subtitleIds[i]));
            subView.setTextSize(10f);
            subView.setTypeface(fm.getMediumFont());

            LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subParams.topMargin = dpToPx(2);
            subView.setLayoutParams(subParams);

            textCol.addView(titleView);
            textCol.addView(subView);
            row.addView(textCol);

            // Pro badge (if locked)
            if (locked) {
                TextView badgeView = new TextView(ctx);
                badgeView.setText(R.string.font_badge_pro);
                badgeView.setTextSize(8f);
                badgeView.setLetterSpacing(0.08f);
                badgeView.setTypeface(fm.getMediumFont());
                badgeView.setTextColor(Color.BLACK);
                badgeView.setPadding(dpToPx(7), dpToPx(3), dpToPx(7), dpToPx(3));

                GradientDrawable badgeBg = new GradientDrawable();
                badgeBg.setCornerRadius(dpToPx(4));
                badgeBg.setColor(Color.parseColor("#D4A017"));
                badgeView.setBackground(badgeBg);

                LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                badgeParams.leftMargin = dpToPx(8);
                badgeView.setLayoutParams(badgeParams);
                row.addView(badgeView);
                // The badge is kept as the row's tag so updateRowColors can reach it without
                // walking the row's children.
                row.setTag(badgeView);
            }

            if (locked) {
                // Locked rows get ColorSheetClickListener mode 2 and never a RowClickListener, so
                // tapping them does not go through the row-selection path.
                row.setOnClickListener(new ColorSheetClickListener(this, 2));
            } else {
                row.setOnClickListener(new RowClickListener(i, 3, this));
            }

            optionsLayout.addView(row);
        }

        // Paints the starting selection. It needs the arrays filled, which is why it runs at the
        // end of the build.
        updateRowColors();
    }

    // ── Programmatic UI helpers ──

    public final void updateRowColors() {
        // Returns early until buildOptionCards has filled the arrays. Each call recomputes lock
        // and selection for every row from currentStyle and the current purchase state, then
        // rewrites the tile, ring, mark, text colours and badge.
        if (rowBackgrounds == null || rowBackgrounds[0] == null) return;

        ThemeManager theme = ThemeManager.getInstance(requireContext());
        int accent = theme.getBackgroundColor();
        int textColor = theme.getTextColor();
        boolean purchased = AppSettings.getInstance(requireContext()).isPurchased();

        int[] values = getRowStyleValues();
        boolean[] premiumFlags = getRowEnabledFlags();
        float dp = getResources().getDisplayMetrics().density;

        for (int i = 0; i < values.length; i++) {
            if (rowViews[i] == null) continue;
            boolean locked = premiumFlags[i] && !purchased;
            // A locked row is never drawn as selected, even when its value equals currentStyle.
            boolean selected = (values[i] == currentStyle) && !locked;

            // Tile background
            GradientDrawable tile = rowBackgrounds[i];
            if (locked) {
                // Locked — degraded look
                tile.setColor(textColor);
                T_2.q(255 * 0.08f, accent, tile, dpToPx(1));
            } else if (selected) {
                // The selected tile gets an accent fill at alpha 15 (0.06 of 255); the other tiles
                // use the text colour value as their fill.
                tile.setColor(ColorUtils.setAlphaComponent(accent, Math.round(255 * 0.06f)));
                T_2.q(255 * 0.55f, accent, tile, Math.round(1.5f * dp));
            } else {
                tile.setColor(textColor);
                T_2.q(255 * 0.12f, accent, tile, dpToPx(1));
            }

            // Radio indicator
            GradientDrawable ind = checkIndicators[i];
            ind.setColor(Color.TRANSPARENT);
            if (locked) {
                // Lock circle
                T_2.q(255 * 0.2f, accent, ind, Math.round(1.5f * dp));
            } else if (selected) {
                // The selected ring's stroke is 1.5 dp rounded to pixels, for example 3 px at
                // density 2 or 4 px at density 2.75.
                ind.setStroke(Math.round(1.5f * dp), accent);
            } else {
                T_2.q(255 * 0.4f, accent, ind, Math.round(1.5f * dp));
            }

            // Check mark / dot / lock icon
            View mark = checkMarks[i];
            if (mark != null) {
                // Lock icons are tinted with the accent at alpha 102 (0.4) in every state. Dots
                // are filled with the accent and shown only on the selected row.
                if ("lock".equals(mark.getTag())) {
                    ((ImageView) mark).setColorFilter(ColorUtils.setAlphaComponent(accent, Math.round(255 * 0.4f)));
                } else {
                    GradientDrawable dotBg = (GradientDrawable) mark.getBackground();
                    if (selected) {
                        dotBg.setColor(accent);
                        mark.setVisibility(View.VISIBLE);
                    } else {
                        dotBg.setColor(Color.TRANSPARENT);
                        // INVISIBLE rather than GONE keeps the dot's slot inside the indicator
                        // box.
                        mark.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Alpha — locked options are degraded
            LinearLayout row = (LinearLayout) rowViews[i];
            float alpha = locked ? 0.6f : 1.0f;

            for (int j = 0; j < row.getChildCount(); j++) {
                View child = row.getChildAt(j);
                // Only LinearLayout children, here the text column, get the dimmed alpha. The
                // indicator box is a FrameLayout and the badge a TextView, so both keep full
                // opacity.
                if (child instanceof LinearLayout) {
                    child.setAlpha(alpha);
                    LinearLayout textCol = (LinearLayout) child;
                    if (textCol.getChildCount() >= 2) {
                        TextView title = (TextView) textCol.getChildAt(0);
                        // Text colours are reapplied on every call, so the rows follow the theme
                        // values current at that moment.
                        title.setTextColor(theme.getBodyTextColor());
                        TextView subtitle = (TextView) textCol.getChildAt(1);
                        subtitle.setTextColor(ColorUtils.setAlphaComponent(accent, Math.round(255 * 0.55f)));
                    }
                }
            }

            // Badge — always full opacity
            Object badgeTag = row.getTag();
            // Only locked rows were given a badge tag, so unlocked rows skip this block.
            if (badgeTag instanceof TextView) {
                TextView badge = (TextView) badgeTag;
                badge.setAlpha(1.0f);
                badge.setTextColor(Color.BLACK);
                GradientDrawable badgeBg = (GradientDrawable) badge.getBackground();
                badgeBg.setColor(Color.parseColor("#D4A017"));
            }
        }
    }

    /**
     * Does nothing before the views are bound. Confirm is enabled only while currentStyle differs
     * from initialStyle. For example, opening on style 2 and picking 2 again leaves it disabled,
     * drawn with a fill at alpha 31 and text at alpha 102.
     */
    public final void updateConfirmButton() {
        if (btnConfirm == null) return;
        ThemeManager t = ThemeManager.getInstance(requireContext());
        int a = t.getBackgroundColor();
        int textColor = t.getTextColor();
        boolean changed = currentStyle != initialStyle;
        GradientDrawable d = new GradientDrawable();
        // These 23 dp corners match the cancel button shape set in applyButtonStyles.
        d.setCornerRadius(dpToPx(23));
        if (changed) {
            d.setColor(a);
            btnConfirm.setTextColor(textColor);
        } else {
            d.setColor(ColorUtils.setAlphaComponent(a, Math.round(255 * 0.12f)));
            btnConfirm.setTextColor(ColorUtils.setAlphaComponent(a, Math.round(255 * 0.4f)));
        }
        btnConfirm.setBackground(d);
        btnConfirm.setEnabled(changed);
    }

    /**
     * Styles the cancel button once: a transparent fill, 23 dp corners, and text in the background
     * colour at alpha 217 (0.85).
     */
    private void applyButtonStyles() {
        ThemeManager theme = ThemeManager.getInstance(requireContext());
        int a = theme.getBackgroundColor();
        GradientDrawable cancelBg = new GradientDrawable();
        cancelBg.setColor(Color.TRANSPARENT);
        cancelBg.setCornerRadius(dpToPx(23));
        T_2.q(255 * 0.3f, a, cancelBg, dpToPx(1));
        btnCancel.setBackground(cancelBg);
        btnCancel.setTextColor(ColorUtils.setAlphaComponent(a, Math.round(255 * 0.85f)));
    }
}
