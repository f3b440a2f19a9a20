/*
 * Shows a bottom sheet for choosing one of five theme options, with an animated preview pager
 * above a list of option rows built in code. Z looks up the layout's views, colors them from
 * ThemeManager, builds each row, and keeps the row, dot and marker views and their drawables in
 * parallel arrays indexed by option. selectedOption is the picked row and savedOption is the
 * stored choice. refreshOptionStyles and updateConfirmButton restyle the rows and the confirm
 * button from these two fields, so the views match the fields only as of the last call. X expands
 * the sheet and posts autoSwitchTask; P removes that post and drops the pager and the row
 * references.
 */
package app.settings;

import app.feature.AppCallbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.WeakHashMap;

import app.calculator.ActionClickListener;
import colors.ColorUtils;
import sheet.BaseSheetFragment;
import sheet.SheetDialog;
import app.dispatch.DelayedTask;
import app.launcher.tasks.ListenerAdapter;
import insets.InsetsHelper;
import app.prime.flow.AppSettings;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.viewtree.ViewCompat;
import app.viewtree.ViewTagStore;

public class ThemePickerSheet extends BaseSheetFragment {

    /**
     * Option ids equal their array positions, so optionIds[i] == selectedOption picks row i, and
     * the five per-option arrays below share this indexing.
     */
    public static final int[] optionIds = {0, 1, 2, 3, 4};

    public static final int[] titleResIds = {2131952277, 2131952274, 2131952275, 2131952276, 2131952278};

    public static final int[] subtitleResIds = {2131952545, 2131952542, 2131952543, 2131952544, 2131952546};

    // true = only available with premium
    public static final boolean[] lockedFlags = {false, true, true, true, true};

    /**
     * Bound to the main looper, so autoSwitchTask runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean autoSwitchEnabled = true;
    /**
     * Posted 2500 ms after X and removed in P, so a post still pending when P runs does not fire.
     */
    public final DelayedTask autoSwitchTask = new DelayedTask(29, this);

    public SwipeActionCallback themeController;
    /**
     * The two fields differ only while the user has picked an option other than the stored one,
     * which is what updateConfirmButton checks.
     */
    public int selectedOption;
    public int savedOption;

    public View previewView;
    public View cardView;
    public TextView titleText;
    public TextView subtitleText;
    public View dividerTop;
    public FrameLayout previewFrame;
    public ViewPager2 optionPager;
    public TextView accentLabel;
    public LinearLayout optionList;
    public View dividerBottom;
    public LinearLayout footerBar;
    public TextView applyButton;
    public TextView confirmButton;
    /**
     * Filled in Z at index i for option i. P clears optionRows, but the drawable arrays keep their
     * entries.
     */
    public final View[] optionRows = new View[5];
    public final GradientDrawable[] optionRowBackgrounds = new GradientDrawable[5];
    public final View[] optionDots = new View[5];
    public final GradientDrawable[] optionDotBackgrounds = new GradientDrawable[5];
    public final View[] optionMarkers = new View[5];

    /**
     * Uses the system display density, not the fragment's resources. For example, at density 2.75,
     * 12 dp gives round(33.0) = 33 px and 1 dp gives round(2.75) = 3 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(2131558500, container, false);
    }

    @Override
    public final void X() {
        super.X();
        BottomSheetBehavior bottomSheetBehavior = ((SheetDialog) requireDialog()).getBehavior();
        // Skipping the collapsed state keeps the sheet from settling at a partial height when it
        // is dragged down after expanding.
        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.setState(3);

        mainHandler.postDelayed(autoSwitchTask, 2500L);
    }

    @Override
    public final void P() {
        super.P();
        mainHandler.removeCallbacks(autoSwitchTask);
        // Nulling optionPager makes applyPageTransformer do nothing from here on. Nulling the rows
        // makes refreshOptionStyles skip every row, because its first check looks at the
        // drawables, which stay set.
        optionPager = null;
        for (int i = 0; i < optionRows.length; i++) {
            optionRows[i] = null;
        }
    }

    @Override
    public final void Z(View view, Bundle bundle) {
        Context context = f0();
        // Both fields start from the stored option, so the confirm button starts disabled until a
        // different row is picked.
        selectedOption = savedOption = InsetsHelper.getSavedOption(context);

        previewView = view.findViewById(2131363347);
        cardView = view.findViewById(2131364197);
        titleText = (TextView) view.findViewById(2131363939);
        subtitleText = (TextView) view.findViewById(2131363938);
        dividerTop = view.findViewById(2131364209);
        previewFrame = (FrameLayout) view.findViewById(2131362405);
        accentLabel = (TextView) view.findViewById(2131363893);
        optionList = (LinearLayout) view.findViewById(2131362856);
        dividerBottom = view.findViewById(2131364206);
        footerBar = (LinearLayout) view.findViewById(2131362850);
        applyButton = (TextView) view.findViewById(2131361942);
        confirmButton = (TextView) view.findViewById(2131361935);

        ThemeManager themeManager = ThemeManager.getInstance(context);
        int backgroundColor = themeManager.getBackgroundColor();
        GradientDrawable previewBg = new GradientDrawable();
        previewBg.setColor(backgroundColor);
        previewView.setBackground(previewBg);

        Dialog dialog = E0;
        // The window background is set only when E0 and its window are both non-null.
        if (dialog != null && dialog.getWindow() != null) {
            E0.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        ThemeManager tm = ThemeManager.getInstance(context);
        int textC = tm.getTextColor();
        int bgC = tm.getBackgroundColor();
        view.setBackgroundColor(bgC);

        // ── Header ──
        GradientDrawable cardBg = new GradientDrawable();
        // withAlpha takes an alpha from 0 to 255: round(255 × 0.30) = round(76.5) = 77.
        cardBg.setColor(ColorUtils.withAlpha(textC, Math.round(255f * 0.30f)));
        cardBg.setCornerRadius(dpToPx(2));
        cardView.setBackground(cardBg);

        titleText.setTextColor(textC);
        // round(255 × 0.55) = round(140.25) = 140, so the subtitle is about 55% opaque.
        subtitleText.setTextColor(ColorUtils.withAlpha(textC, Math.round(255f * 0.55f)));
        accentLabel.setTextColor(ColorUtils.withAlpha(textC, Math.round(255f * 0.50f)));
        // round(255 × 0.12) = round(30.6) = 31 for both dividers.
        dividerTop.setBackgroundColor(ColorUtils.withAlpha(textC, Math.round(255f * 0.12f)));
        dividerBottom.setBackgroundColor(ColorUtils.withAlpha(textC, Math.round(255f * 0.12f)));
        footerBar.setBackgroundColor(bgC);

        FontManager fontManager = FontManager.getInstance(context);
        titleText.setTypeface(fontManager.getRegularFont());
        subtitleText.setTypeface(fontManager.getMediumFont());
        accentLabel.setTypeface(fontManager.getMediumFont());
        applyButton.setTypeface(fontManager.getBoldFont());
        confirmButton.setTypeface(fontManager.getRegularFont());

        // ── Preview frame (ViewPager2) ──
        ThemeManager themeM = ThemeManager.getInstance(context);
        int tText = themeM.getTextColor();
        int tBg = themeM.getBackgroundColor();
        ColorUtils.mix(themeM.getBackgroundColor(), 0.05f, Color.WHITE);

        GradientDrawable frameBg = new GradientDrawable();
        frameBg.setColor(tBg);
        frameBg.setCornerRadius(dpToPx(12));
        T_2.q(38.25F, tText, frameBg, dpToPx(1));
        previewFrame.setBackground(frameBg);
        // Clipping to the outline keeps the pager's pages inside the frame's 12 dp rounded
        // corners.
        previewFrame.setClipToOutline(true);

        // Create ViewPager2
        optionPager = new ViewPager2(context);
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        optionPager.setLayoutParams(pagerParams);
        // Swiping is turned off, so pages change only from code. Keeping one page on each side
        // created means a page change from code finds its neighbour already built.
        optionPager.setUserInputEnabled(false);
        optionPager.setOffscreenPageLimit(1);
        previewFrame.addView(optionPager);

        // Set adapter
        optionPager.setAdapter(new PreviewAdapter(themeM));

        // Apply the transition of the selected theme
        applyPageTransformer(selectedOption);

        // ── Theme option list ──
        optionList.removeAllViews();
        ThemeManager.getInstance(context);
        FontManager font = FontManager.getInstance(context);
        // Premium is read once here to build the rows. refreshOptionStyles reads it again, so the
        // lock styling follows the current value, while the lock icons, badges and click handlers
        // stay as built here.
        boolean premium = AppSettings.getInstance(context).isPrime();

        for (int i = 0; i < optionIds.length; i++) {
            int optionId = optionIds[i];
            boolean locked = lockedFlags[i] && !premium;

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(72));
            // Every row after the first gets an 8 dp gap above it.
            if (i > 0) rowParams.topMargin = dpToPx(8);
            row.setLayoutParams(rowParams);
            row.setPadding(dpToPx(16), 0, dpToPx(16), 0);
            row.setClipToOutline(true);

            GradientDrawable rowBg = new GradientDrawable();
            rowBg.setCornerRadius(dpToPx(12));
            row.setBackground(rowBg);
            // Kept so that refreshOptionStyles can restyle the row without rebuilding it.
            optionRowBackgrounds[i] = rowBg;
            optionRows[i] = row;

            // Selection dot
            FrameLayout dotContainer = new FrameLayout(context);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dpToPx(24), dpToPx(24));
            dotParams.rightMargin = dpToPx(14);
            dotContainer.setLayoutParams(dotParams);

            View dot = new View(context);
            GradientDrawable dotBg = new GradientDrawable();
            dotBg.setShape(GradientDrawable.OVAL);
            dot.setBackground(dotBg);
            FrameLayout.LayoutParams dotInnerParams = new FrameLayout.LayoutParams(dpToPx(22), dpToPx(22));
            dotInnerParams.gravity = Gravity.CENTER;
            dot.setLayoutParams(dotInnerParams);
            optionDotBackgrounds[i] = dotBg;
            optionDots[i] = dot;
            dotContainer.addView(dot);

            // Inner marker dot or lock icon for premium themes
            if (locked) {
                ImageView lockIcon = new ImageView(context);
                lockIcon.setImageResource(2131231144);
                FrameLayout.LayoutParams lockParams = new FrameLayout.LayoutParams(
                        dpToPx(12), dpToPx(12));
                lockParams.gravity = Gravity.CENTER;
                lockIcon.setLayoutParams(lockParams);
                // The "lock" tag is how refreshOptionStyles tells the lock icon apart from the
                // plain marker view in optionMarkers.
                lockIcon.setTag("lock");
                dotContainer.addView(lockIcon);
                optionMarkers[i] = lockIcon;
            } else {
                View marker = new View(context);
                GradientDrawable markerBg = new GradientDrawable();
                markerBg.setShape(GradientDrawable.OVAL);
                // The plain marker gets a GradientDrawable background because refreshOptionStyles
                // casts the background to that type to recolor it.
                marker.setBackground(markerBg);
                FrameLayout.LayoutParams markerParams = new FrameLayout.LayoutParams(dpToPx(10), dpToPx(10));
                markerParams.gravity = Gravity.CENTER;
                marker.setLayoutParams(markerParams);
                dotContainer.addView(marker);
                optionMarkers[i] = marker;
            }
            row.addView(dotContainer);

            // Text column
            LinearLayout textCol = new LinearLayout(context);
            textCol.setOrientation(LinearLayout.VERTICAL);
            // Zero width with weight 1 makes the text column take the space left over after the
            // dot and any badge, which pushes the badge to the end of the row.
            LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            textCol.setLayoutParams(colParams);

            TextView titleView = new TextView(context);
            titleView.setText(D(titleResIds[i]));
            titleView.setTextSize(14);
            titleView.setTypeface(font.getBoldFont());

            TextView subtitleView = new TextView(context);
            subtitleView.setText(D(subtitleResIds[i]));
            subtitleView.setTextSize(10);
            subtitleView.setTypeface(font.getMediumFont());
            LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subParams.topMargin = dpToPx(2);
            subtitleView.setLayoutParams(subParams);

            // The title must be child 0 and the subtitle child 1, because refreshOptionStyles
            // colors them by these positions.
            textCol.addView(titleView);
            textCol.addView(subtitleView);
            row.addView(textCol);

            // Premium badge for locked themes
            if (locked) {
                TextView badge = new TextView(context);
                badge.setText(2131952791);
                badge.setTextSize(8);
                badge.setLetterSpacing(0.08f);
                badge.setTypeface(font.getMediumFont());
                badge.setTextColor(Color.BLACK);
                int hp = dpToPx(7); int vp = dpToPx(3);
                badge.setPadding(hp, vp, hp, vp);
                GradientDrawable badgeBg = new GradientDrawable();
                badgeBg.setCornerRadius(dpToPx(4));
                badgeBg.setColor(0xFFD4A017);
                badge.setBackground(badgeBg);
                LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                badgeParams.leftMargin = dpToPx(8);
                badge.setLayoutParams(badgeParams);
                row.addView(badge);
                // The row's tag carries the badge so refreshOptionStyles can find it. Unlocked
                // rows have no tag, so their badge step is skipped.
                row.setTag(badge);
            }

            // Click listener
            if (locked) {
                // All locked rows get action 0 with no index, so they behave alike; each unlocked
                // row passes its own index.
                row.setOnClickListener(new OptionClickListener(this, 0));
            } else {
                int idx = i;
                row.setOnClickListener(new ActionClickListener(idx, 5, this));
            }

            optionList.addView(row);
        }

        // Set initial option styles (after the rows are created)
        refreshOptionStyles();

        // Apply window insets to the root view
        View rootView = getView();
        if (rootView != null) {
            ListenerAdapter insetsListener = new ListenerAdapter(7, this);
            WeakHashMap viewMap = ViewTagStore.viewMap;
            ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
        }

        // ── Footer buttons ──
        applyButton.setOnClickListener(new OptionClickListener(this, 1));
        confirmButton.setOnClickListener(new OptionClickListener(this, 2));

        // Style buttons
        int pickerText = ThemeManager.getInstance(context).getTextColor();
        GradientDrawable transKbg = new GradientDrawable();
        transKbg.setColor(Color.TRANSPARENT);
        transKbg.setCornerRadius(dpToPx(23));
        // The apply button gets an outline only, while the confirm button's solid or faint fill
        // comes from updateConfirmButton below.
        T_2.q(76.5F, pickerText, transKbg, dpToPx(1));
        applyButton.setBackground(transKbg);
        applyButton.setTextColor(ColorUtils.withAlpha(pickerText, Math.round(255f * 0.85f)));

        updateConfirmButton();
    }

    /**
     * Options 2 and 4, and any id outside 1 to 4 including 0, share transformer 16; only options 1
     * and 3 get a different one.
     */
    public final void applyPageTransformer(int optionId) {
        if (optionPager == null) return;
        switch (optionId) {
            case 1:
                optionPager.setPageTransformer(new AppCallbacks(15));
                break;
            case 2:
                optionPager.setPageTransformer(new AppCallbacks(16));
                break;
            case 3:
                optionPager.setPageTransformer(new AppCallbacks(0));
                break;
            case 4:
                optionPager.setPageTransformer(new AppCallbacks(16));
                break;
            default:
                optionPager.setPageTransformer(new AppCallbacks(16));
                break;
        }
    }

    public final void refreshOptionStyles() {
        // Returns early until Z has built the rows, because the drawables are filled only there.
        if (optionRowBackgrounds[0] == null) return;

        ThemeManager tm = ThemeManager.getInstance(f0());
        int textC = tm.getTextColor();
        int bgC = tm.getBackgroundColor();
        boolean premium = AppSettings.getInstance(f0()).isPrime();

        for (int i = 0; i < optionIds.length; i++) {
            if (optionRows[i] == null) continue;
            boolean locked = lockedFlags[i] && !premium;
            // A locked option is never shown as selected, even when it equals selectedOption. For
            // example, a stored premium option seen by a non-premium user leaves no row selected.
            boolean selected = (optionIds[i] == selectedOption) && !locked;

            // Row background & border
            GradientDrawable rowBg = optionRowBackgrounds[i];
            if (locked) {
                // Locked: background fill, text8 1dp border
                rowBg.setColor(bgC);
                T_2.q(20.4F, textC, rowBg, dpToPx(1));
            } else if (selected) {
                // Selected: text6 fill, text55 1.5dp border
                rowBg.setColor(ColorUtils.withAlpha(textC, Math.round(255f * 0.06f)));
                // Here 1.5 dp is computed from C()'s display metrics rather than the system ones.
                // At density 3 this gives round(4.5) = 5 px.
                T_2.q(140.25F, textC, rowBg, Math.round(1.5f * C().getDisplayMetrics().density));
            } else {
                // Background fill, text12 1dp border
                rowBg.setColor(bgC);
                T_2.q(30.599998F, textC, rowBg, dpToPx(1));
            }

            // Dot background & border
            GradientDrawable dotBg = optionDotBackgrounds[i];
            if (locked) {
                // Transparent bg, text20 1.5dp border
                dotBg.setColor(Color.TRANSPARENT);
                T_2.q(51.0F, textC, dotBg, Math.round(1.5f * C().getDisplayMetrics().density));
            } else if (selected) {
                // Transparent bg, textColor 1.5dp border
                dotBg.setColor(Color.TRANSPARENT);
                dotBg.setStroke(Math.round(1.5f * C().getDisplayMetrics().density), textC);
            } else {
                // Transparent bg, text40 1.5dp border
                dotBg.setColor(Color.TRANSPARENT);
                T_2.q(102.0F, textC, dotBg, Math.round(1.5f * C().getDisplayMetrics().density));
            }

            // Marker (inner dot or lock icon)
            View marker = optionMarkers[i];
            if (marker != null) {
                // The tag check comes first because the cast to ImageView holds only for the lock
                // icon.
                if ("lock".equals(marker.getTag())) {
                    // Lock icon — tint to text40
                    ((ImageView) marker).setColorFilter(ColorUtils.withAlpha(textC, Math.round(255f * 0.40f)));
                } else {
                    GradientDrawable markerBg = (GradientDrawable) marker.getBackground();
                    if (selected) {
                        markerBg.setColor(textC);
                        marker.setVisibility(View.VISIBLE);
                    } else {
                        markerBg.setColor(Color.TRANSPARENT);
                        // INVISIBLE keeps the marker's 10 dp space, so the ring's contents don't
                        // shift between states.
                        marker.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Update text colors & alpha for row
            LinearLayout row = (LinearLayout) optionRows[i];
            // Only LinearLayout children are dimmed, and the text column is the only one. The dot
            // container is a FrameLayout and the badge a TextView, so both stay fully opaque.
            float rowAlpha = locked ? 0.60f : 1.0f;
            for (int j = 0; j < row.getChildCount(); j++) {
                View child = row.getChildAt(j);
                if (child instanceof LinearLayout) {
                    child.setAlpha(rowAlpha);
                }
            }
            for (int j = 0; j < row.getChildCount(); j++) {
                View child = row.getChildAt(j);
                if (child instanceof LinearLayout) {
                    LinearLayout textCol = (LinearLayout) child;
                    // The size check skips a column that lacks both text views instead of failing
                    // on getChildAt.
                    if (textCol.getChildCount() >= 2) {
                        ((TextView) textCol.getChildAt(0)).setTextColor(textC);
                        ((TextView) textCol.getChildAt(1)).setTextColor(ColorUtils.withAlpha(textC, Math.round(255f * 0.55f)));
                    }
                }
            }

            // Update premium badge alpha + gold accent style
            Object tag = row.getTag();
            // Only locked rows built in Z carry a TextView tag. Their badge is reset each time to
            // opaque black text on the fixed gold color.
            if (tag instanceof TextView) {
                TextView badge = (TextView) tag;
                badge.setAlpha(1.0f);
                badge.setTextColor(0xFF000000);
                ((GradientDrawable) badge.getBackground()).setColor(0xFFD4A017);
            }
        }
    }

    public final void updateConfirmButton() {
        if (confirmButton == null) return;
        ThemeManager tm = ThemeManager.getInstance(f0());
        int textC = tm.getTextColor();
        int bgC = tm.getBackgroundColor();
        // The button is dirty when the picked option differs from the stored one. Only then is it
        // enabled and drawn with a solid text-colored fill.
        boolean dirty = selectedOption != savedOption;

        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dpToPx(23));
        if (dirty) {
            bg.setColor(textC);
            confirmButton.setTextColor(bgC);
        } else {
            // When not dirty, the fill uses alpha 31 (round 30.6) and the label alpha 102 (255 ×
            // 0.40), which makes the disabled state look faint.
            bg.setColor(ColorUtils.withAlpha(textC, Math.round(255f * 0.12f)));
            confirmButton.setTextColor(ColorUtils.withAlpha(textC, Math.round(255f * 0.40f)));
        }
        confirmButton.setBackground(bg);
        confirmButton.setEnabled(dirty);
    }
}
