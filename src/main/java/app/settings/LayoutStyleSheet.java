/*
 * Builds a bottom-sheet settings panel where the user picks a drawer layout style and, for style
 * 1, a grid column count of 3, 4 or 5. Style 0 shows the list-row preview and style 1 shows a
 * column grid. onViewCreated reads the stored style and column count from shared preferences and
 * copies them into the selected fields. It then builds everything below the inflated frame in
 * code: four overlapping skeleton previews in one FrameLayout, two style cards and three column
 * cells. updateStyleCards, updateColumnOptions, updateApplyButton and animatePreviews each restyle
 * from the saved/selected pairs and the stored view arrays, reading the selection at call time, so
 * they must run after the selected fields change. onDestroyView clears the preview, card, cell and
 * hint references, and the update methods check those per item.
 */
package app.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.WeakHashMap;

import colors.ColorTools;
import app.launcher.tasks.ListenerAdapter;
import sheet.BaseSheetFragment;
import sheet.SheetDialog;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.viewtree.ViewSupport;
import app.viewtree.ViewTagStore;
import app.layout.LayoutFactory;

public class LayoutStyleSheet extends BaseSheetFragment {

    /**
     * Style value for each style card, indexed like styleCardViews; updateStyleCards marks card k
     * selected when layoutStyleValues[k] equals selectedStyle.
     */
    public static final int[] layoutStyleValues = {0, 1};
    /**
     * String resource ids for the two style card titles, read in card order; optionSubtitleIds
     * holds the matching subtitles at the same index.
     */
    public static final int[] optionTitleIds = {2131952253, 2131952521};
    public static final int[] optionSubtitleIds = {2131952526, 2131952525};
    /**
     * Column count offered by each of the three grid cells, by cell index; a cell shows
     * String.valueOf of its entry and counts as selected when its entry equals selectedColumns.
     */
    public static final int[] columnCounts = {3, 4, 5};
    /**
     * savedStyle and savedColumns hold the values read from preferences when the view is created;
     * selectedStyle and selectedColumns start equal to them and then track the current choice.
     */
    public int savedStyle;
    public int selectedStyle;
    public int savedColumns;
    public int selectedColumns;
    public OnLayoutChangedListener styleListener;
    /**
     * Holds all four previews stacked at full size; only their alpha decides which one shows.
     */
    public FrameLayout previewContainer;
    public FrameLayout stylePreview;
    public FrameLayout threeColumnPreview;
    public FrameLayout fourColumnPreview;
    public FrameLayout fiveColumnPreview;
    public LinearLayout optionsContainer;
    /**
     * Style-card views and drawables, two of each to match layoutStyleValues; keeping the
     * drawables lets updateStyleCards recolour them in place rather than build new backgrounds.
     */
    public final View[] styleCardViews = new View[2];
    public final GradientDrawable[] styleCardBackgrounds = new GradientDrawable[2];
    public final GradientDrawable[] radioRingDrawables = new GradientDrawable[2];
    public final View[] radioDots = new View[2];
    public TextView columnsHintView;
    /**
     * Column-cell views and parts, three of each to match columnCounts; updateColumnOptions uses
     * optionCellBackgrounds[0] as its built-yet check and optionCells[i] to skip cleared cells.
     */
    public final View[] optionCells = new View[3];
    public final GradientDrawable[] optionCellBackgrounds = new GradientDrawable[3];
    public final TextView[] optionNumberViews = new TextView[3];
    public final TextView[] optionLabelViews = new TextView[3];
    public View headerView;
    public View titleBar;
    public TextView titleView;
    public TextView subtitleView;
    public View firstDivider;
    public TextView sectionLabel;
    public View secondDivider;
    public LinearLayout footerView;
    public TextView cancelButton;
    public TextView applyButton;

    /**
     * Restyles the apply pill from the current selection: full theme colours when enabled, fill
     * and text derived from backgroundColor through withAlpha when disabled. It returns early
     * until onViewCreated has found the button.
     */
    public final void updateApplyButton() {
        if (applyButton == null) {
            return;
        }
        ThemeManager themeManager = ThemeManager.getInstance(requireContext());
        int backgroundColor = themeManager.getBackgroundColor();
        int textColor = themeManager.getTextColor();
        // Apply is only enabled when the current choice differs from the saved one
        boolean enabled = selectedStyle != savedStyle || (selectedStyle == 1 && selectedColumns != savedColumns);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Pill corner radius; at density 2.0, dp(23) is 46 px.
        gradientDrawable.setCornerRadius((float) dp(23));
        // Example: saved style 1 with 3 columns and selected style 1 with 4 columns enables it;
        // saved 0 and selected 0 leaves it disabled even if selectedColumns differs, since columns
        // only count in style 1.
        if (enabled) {
            gradientDrawable.setColor(backgroundColor);
            applyButton.setTextColor(textColor);
        } else {
            // 30.6 and 102.0 round to 31 and 102 before being passed to withAlpha.
            gradientDrawable.setColor(ColorTools.withAlpha(backgroundColor, (int) Math.round(30.6d)));
            applyButton.setTextColor(ColorTools.withAlpha(backgroundColor, (int) Math.round(102.0d)));
        }
        applyButton.setBackground(gradientDrawable);
        // A disabled view does not deliver clicks, so the apply listener cannot fire while the
        // choice equals the saved one.
        applyButton.setEnabled(enabled);
    }

    /**
     * Restyles the three column cells. In style 0 all are dimmed to alpha 0.35 and made
     * unclickable. In style 1 the cell whose count equals selectedColumns gets a tinted fill and a
     * thicker stroke, and the rest a plain text-colour fill. The hint beside the grid header shows
     * only in style 0.
     */
    public final void updateColumnOptions() {
        // Cells are built late in onViewCreated; until then the backgrounds are null and there is
        // nothing to style.
        if (optionCellBackgrounds[0] == null) {
            return;
        }
        ThemeManager themeManager = ThemeManager.getInstance(requireContext());
        int backgroundColor = themeManager.getBackgroundColor();
        int textColor = themeManager.getTextColor();
        // Used for the selected stroke width: at density 3.0, Math.round(1.5f * 3.0f) rounds 4.5
        // to 5 px, against dp(1) = 3 px for the other cells.
        float density = getResources().getDisplayMetrics().density;
        boolean isColumnMode = selectedStyle == 1;
        for (int i = 0; i < 3; i++) {
            // optionCells entries are null after onDestroyView, so cleared cells are skipped.
            if (optionCells[i] != null) {
                // Example: style 1 with selectedColumns 4 selects only index 1, since columnCounts
                // is {3, 4, 5}; a stored count outside that set selects no cell.
                boolean isSelectedColumn = isColumnMode && columnCounts[i] == selectedColumns;
                GradientDrawable gradientDrawable = optionCellBackgrounds[i];
                if (!isColumnMode) {
                    gradientDrawable.setColor(ColorTools.withAlpha(textColor, (int) Math.round(153.0d)));
                    T_2.q(20.4F, backgroundColor, gradientDrawable, dp(1));
                    // Disabling as well as dimming keeps the cells' click listeners from firing
                    // while style 0 is chosen.
                    optionCells[i].setAlpha(0.35f);
                    optionCells[i].setEnabled(false);
                    optionCells[i].setClickable(false);
                } else if (isSelectedColumn) {
                    gradientDrawable.setColor(ColorTools.withAlpha(backgroundColor, (int) Math.round(30.6d)));
                    T_2.q(178.5F, backgroundColor, gradientDrawable, Math.round(1.5F * density));
                    optionCells[i].setAlpha(1.0f);
                    optionCells[i].setEnabled(true);
                    optionCells[i].setClickable(true);
                } else {
                    gradientDrawable.setColor(textColor);
                    T_2.q(63.75F, backgroundColor, gradientDrawable, dp(1));
                    optionCells[i].setAlpha(1.0f);
                    optionCells[i].setEnabled(true);
                    optionCells[i].setClickable(true);
                }
                if (optionNumberViews[i] != null) {
                    // The selected cell's number takes backgroundColor; every other number,
                    // including all cells in style 0, takes the body text colour.
                    optionNumberViews[i].setTextColor(isColumnMode && isSelectedColumn ? backgroundColor : themeManager.getBodyTextColor());
                }
                if (optionLabelViews[i] != null) {
                    // Label colour does not depend on selection; 140.25 rounds to 140.
                    optionLabelViews[i].setTextColor(ColorTools.withAlpha(backgroundColor, (int) Math.round(140.25d)));
                }
            }
        }
        if (columnsHintView != null) {
            // 8 is View.GONE and 0 is View.VISIBLE, so in style 1 the hint leaves the layout
            // rather than holding empty space.
            columnsHintView.setVisibility(isColumnMode ? 8 : 0);
        }
    }

    /**
     * Inflates the sheet layout with attachToRoot false, leaving it to the caller to add the view
     * to the container.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(2131558484, viewGroup, false);
    }

    /**
     * Drops the references to the previews, column cells, style cards and hint. The drawable
     * arrays and the views found in onViewCreated keep theirs.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        stylePreview = null;
        threeColumnPreview = null;
        fourColumnPreview = null;
        fiveColumnPreview = null;
        for (int i = 0; i < 3; i++) {
            optionCells[i] = null;
            optionNumberViews[i] = null;
            optionLabelViews[i] = null;
        }
        for (int i = 0; i < 2; i++) {
            styleCardViews[i] = null;
        }
        columnsHintView = null;
    }

    /**
     * Opens the sheet fully expanded: 3 is BottomSheetBehavior.STATE_EXPANDED, and skipCollapsed
     * makes a downward drag hide the sheet instead of stopping at the collapsed height.
     */
    @Override
    public final void onStart() {
        super.onStart();
        // requireDialog throws when there is no dialog, and the cast requires the dialog to be a
        // SheetDialog.
        BottomSheetBehavior behavior = ((SheetDialog) requireDialog()).getBehavior();
        behavior.setSkipCollapsed(true);
        behavior.setState(3);
    }

    /**
     * Reads the stored choices, finds and themes the inflated views, builds the previews and all
     * option controls in code, then runs the update methods so every view matches the initial
     * selection.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Style defaults to 1 and columns to 3 when nothing is stored; mode 0 is
        // Context.MODE_PRIVATE.
        this.savedStyle = requireContext().getSharedPreferences("opus_prefs", 0).getInt("drawer_layout_style", 1);
        this.savedColumns = requireContext().getSharedPreferences("opus_prefs", 0).getInt("drawer_grid_columns", 3);
        // Starting the selection equal to the saved values is what makes the apply button begin
        // disabled.
        this.selectedStyle = this.savedStyle;
        this.selectedColumns = this.savedColumns;
        this.headerView = view.findViewById(2131363347);
        this.titleBar = view.findViewById(2131364197);
        this.titleView = (TextView)view.findViewById(2131363939);
        this.subtitleView = (TextView)view.findViewById(2131363938);
        this.firstDivider = view.findViewById(2131364209);
        this.previewContainer = (FrameLayout)view.findViewById(2131362405);
        this.sectionLabel = (TextView)view.findViewById(2131363893);
        this.optionsContainer = (LinearLayout) view.findViewById(2131362856);
        this.secondDivider = view.findViewById(2131364206);
        this.footerView = (LinearLayout) view.findViewById(2131362850);
        this.cancelButton = (TextView)view.findViewById(2131361942);
        this.applyButton = (TextView)view.findViewById(2131361935);

        // The header is filled with the theme's text colour, the same colour later used for the
        // footer and unselected card fills.
        int headerColor = ThemeManager.getInstance(requireContext()).getTextColor();
        GradientDrawable headerBackground = new GradientDrawable();
        headerBackground.setColor(headerColor);
        this.headerView.setBackground(headerBackground);

        // A transparent window background lets the sheet's own backgrounds show without a
        // rectangular window fill behind them.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        ThemeManager themeManager = ThemeManager.getInstance(requireContext());
        int backgroundColor = themeManager.getBackgroundColor();
        int textColor = themeManager.getTextColor();
        GradientDrawable titleBarBackground = new GradientDrawable();
        // Most colours here are backgroundColor passed to withAlpha with a rounded value: 76.5
        // becomes 77, 140.25 becomes 140, 127.5 becomes 128 and 30.6 becomes 31.
        titleBarBackground.setColor(ColorTools.withAlpha(backgroundColor, (int) Math.round(76.5d)));
        titleBarBackground.setCornerRadius((float) dp(2));
        this.titleBar.setBackground(titleBarBackground);
        this.titleView.setTextColor(themeManager.getBodyTextColor());
        this.subtitleView.setTextColor(ColorTools.withAlpha(backgroundColor, (int) Math.round(140.25d)));
        this.sectionLabel.setTextColor(ColorTools.withAlpha(backgroundColor, (int) Math.round(127.5d)));
        this.firstDivider.setBackgroundColor(ColorTools.withAlpha(backgroundColor, (int) Math.round(30.6d)));
        this.secondDivider.setBackgroundColor(ColorTools.withAlpha(backgroundColor, (int) Math.round(30.6d)));
        this.footerView.setBackgroundColor(textColor);

        // Fonts come from the shared FontManager instance; the option controls built below fetch
        // the same instance again.
        FontManager fontManager = FontManager.getInstance(requireContext());
        this.titleView.setTypeface(fontManager.getRegularFont());
        this.subtitleView.setTypeface(fontManager.getMediumFont());
        this.sectionLabel.setTypeface(fontManager.getMediumFont());
        this.cancelButton.setTypeface(fontManager.getBoldFont());
        this.applyButton.setTypeface(fontManager.getRegularFont());

        // previewTheme is passed to every preview builder, so all four skeletons take their
        // colours from the same theme.
        ThemeManager previewTheme = ThemeManager.getInstance(requireContext());
        int previewColor = previewTheme.getBackgroundColor();
        GradientDrawable previewBackground = new GradientDrawable();
        previewBackground.setColor(previewTheme.getTextColor());
        previewBackground.setCornerRadius((float) dp(12));
        T_2.q(38.25F, previewColor, previewBackground, dp(1));
        this.previewContainer.setBackground(previewBackground);
        // Clipping to the outline keeps the previews' square-cornered content inside the 12 dp
        // rounded background.
        this.previewContainer.setClipToOutline(true);

        // One MATCH_PARENT params object serves all four previews, so each fills the container and
        // they sit on top of one another.
        FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams(-1, -1);

        // List preview: a skeleton header row and five icon rows on the left, with the dot column
        // on the right, all inside 12 dp padding.
        Context context = this.requireContext();
        FrameLayout container = new FrameLayout(context);
        container.setPadding(this.dp(12), this.dp(12), this.dp(12), this.dp(12));

        LinearLayout contentContainer = LayoutFactory.create(context, 0);
        contentContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

        LinearLayout leftColumn = new LinearLayout(context);
        leftColumn.setOrientation(1);
        // Width 0 with weight 1 lets this column take all the space left after the dot column.
        leftColumn.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
        leftColumn.addView(this.createSkeletonRow(previewTheme));

        // List-style preview: five rows of icon plus label placeholder
        for (int j = 0; j < 5; ++j) {
            // Only rows after the first get the 6 dp top gap, so the stack starts directly under
            // the skeleton row's own bottom margin.
            boolean notFirst = j > 0;

            Context rowContext = this.requireContext();

            int rowColor = previewTheme.getBackgroundColor();
            LinearLayout listRow = new LinearLayout(rowContext);
            listRow.setOrientation(0);
            // 16 is Gravity.CENTER_VERTICAL, centring the 18 dp avatar and the 4 dp bar in the 22
            // dp row.
            listRow.setGravity(16);
            listRow.setPadding(this.dp(4), 0, this.dp(4), 0);
            LinearLayout.LayoutParams flRow = new LinearLayout.LayoutParams(-1, this.dp(22));
            if (notFirst) {
                flRow.topMargin = this.dp(6);
            }
            listRow.setLayoutParams(flRow);

            View avatar = new View(rowContext);
            GradientDrawable avatarBg = T_2.k(1);
            avatarBg.setColor(ColorTools.withAlpha(rowColor, (int)Math.round(76.5)));
            avatar.setBackground(avatarBg);
            listRow.addView(avatar, new LinearLayout.LayoutParams(this.dp(18), this.dp(18)));

            View labelBar = new View(rowContext);
            GradientDrawable titleBg = new GradientDrawable();
            titleBg.setColor(ColorTools.withAlpha(rowColor, (int)Math.round(51.0)));
            titleBg.setCornerRadius((float)this.dp(2));
            labelBar.setBackground(titleBg);
            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(this.dp(80), this.dp(4));
            titleLp.leftMargin = this.dp(8);
            labelBar.setLayoutParams(titleLp);
            listRow.addView(labelBar);

            leftColumn.addView(listRow);
        }

        contentContainer.addView(leftColumn);
        contentContainer.addView(this.createDotColumn(previewTheme));
        container.addView(contentContainer);
        this.stylePreview = container;

        this.threeColumnPreview = this.createPreviewGrid(previewTheme, 3);
        this.fourColumnPreview = this.createPreviewGrid(previewTheme, 4);
        this.fiveColumnPreview = this.createPreviewGrid(previewTheme, 5);

        // Later additions draw on top, but every preview except one sits at alpha 0, so only the
        // chosen one is visible.
        this.previewContainer.addView(this.stylePreview, previewParams);
        this.previewContainer.addView(this.threeColumnPreview, previewParams);
        this.previewContainer.addView(this.fourColumnPreview, previewParams);
        this.previewContainer.addView(this.fiveColumnPreview, previewParams);

        // All four start hidden so exactly one is shown below without animation; later changes
        // fade through animatePreviews.
        this.stylePreview.setAlpha(0.0f);
        this.threeColumnPreview.setAlpha(0.0f);
        this.fourColumnPreview.setAlpha(0.0f);
        this.fiveColumnPreview.setAlpha(0.0f);

        // Same choice as animatePreviews: style 0 picks the list preview; otherwise 3 and 5 pick
        // their grids and any other count falls back to the four-column grid.
        FrameLayout activePreview = (this.selectedStyle == 0) ? stylePreview
                : (this.selectedColumns == 3) ? threeColumnPreview
                : (this.selectedColumns == 5) ? fiveColumnPreview
                : fourColumnPreview;
        activePreview.setAlpha(1.0f);

        // Clearing first means the header, cards and grid built below are the container's only
        // children.
        this.optionsContainer.removeAllViews();
        Context optionsContext = requireContext();
        ThemeManager optionsTheme = ThemeManager.getInstance(optionsContext);
        FontManager optionsFonts = FontManager.getInstance(optionsContext);

        // Shared variable only: each block assigns a fresh params object before use, so no two
        // views share params.
        LinearLayout.LayoutParams flLayoutParams;

        {
            ViewGroup drawerStyleContainer = this.optionsContainer;
            String drawerStyleHeader = this.getString(2131952524);

            TextView headerText = new TextView(requireContext());

            headerText.setText(drawerStyleHeader);
            headerText.setTextSize(9.0F);
            headerText.setLetterSpacing(0.16F);
            headerText.setTypeface(optionsFonts.getMediumFont());

            int headerBgColor = optionsTheme.getBackgroundColor();
            // Math.round of a float returns an int, so 127.5f becomes 128 without a cast.
            int drawerStyleHeaderTextColor = ColorTools.withAlpha(headerBgColor, Math.round(127.5F));
            headerText.setTextColor(drawerStyleHeaderTextColor);

            flLayoutParams = new LinearLayout.LayoutParams(-1, -2);

            flLayoutParams.bottomMargin = this.dp(8);
            headerText.setLayoutParams(flLayoutParams);

            drawerStyleContainer.addView(headerText);
        }
        // One card per layout style, in layoutStyleValues order: a 24 dp radio made of a ring and
        // a centred dot, then title and subtitle; colours are left to updateStyleCards.
        for (int cardIndex = 0; cardIndex < 2; ++cardIndex) {

            ViewGroup cardContainer = this.optionsContainer;

            Context card = this.requireContext();

            LinearLayout styleCard = new LinearLayout(card);
            styleCard.setOrientation(0);
            styleCard.setGravity(16);

            flLayoutParams = new LinearLayout.LayoutParams(-1, this.dp(64));
            if (cardIndex > 0) {
                flLayoutParams.topMargin = this.dp(8);
            }
            styleCard.setLayoutParams(flLayoutParams);

            styleCard.setPadding(this.dp(16), 0, this.dp(16), 0);
            styleCard.setClipToOutline(true);

            GradientDrawable cardBackground = new GradientDrawable();
            cardBackground.setCornerRadius((float)this.dp(12));
            styleCard.setBackground(cardBackground);
            // Storing the background and the view lets updateStyleCards recolour the card in
            // place.
            this.styleCardBackgrounds[cardIndex] = cardBackground;
            this.styleCardViews[cardIndex] = styleCard;

            FrameLayout radioDot = new FrameLayout(card);
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(this.dp(24), this.dp(24));
            dotLp.rightMargin = this.dp(14);
            radioDot.setLayoutParams(dotLp);

            View ringView = new View(card);
            GradientDrawable ringDrawable = new GradientDrawable();
            // 1 is GradientDrawable.OVAL.
            ringDrawable.setShape(1);
            ringView.setBackground(ringDrawable);
            FrameLayout.LayoutParams innerLp = new FrameLayout.LayoutParams(this.dp(22), this.dp(22));
            // 17 is Gravity.CENTER, so the 22 dp ring and the 10 dp dot both centre in the 24 dp
            // frame.
            innerLp.gravity = 17;
            ringView.setLayoutParams(innerLp);
            this.radioRingDrawables[cardIndex] = ringDrawable;
            radioDot.addView(ringView);

            View dotView = new View(card);
            GradientDrawable dotDrawable = new GradientDrawable();
            dotDrawable.setShape(1);
            dotView.setBackground(dotDrawable);
            FrameLayout.LayoutParams dotInnerLp = new FrameLayout.LayoutParams(this.dp(10), this.dp(10));
            dotInnerLp.gravity = 17;
            dotView.setLayoutParams(dotInnerLp);
            radioDot.addView(dotView);
            // The dot view is stored rather than its drawable; updateStyleCards fetches the
            // drawable back through getBackground.
            this.radioDots[cardIndex] = dotView;
            styleCard.addView(radioDot);

            LinearLayout textBlock = new LinearLayout(card);
            textBlock.setOrientation(1);
            // Width 0 with weight 1 gives the text block the card's width left over after the
            // radio.
            textBlock.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));

            TextView label = new TextView(card);
            label.setText(this.getString(optionTitleIds[cardIndex]));
            label.setTextSize(14.0f);
            label.setTypeface(optionsFonts.getBoldFont());

            TextView sub = new TextView(card);
            sub.setText(this.getString(optionSubtitleIds[cardIndex]));
            sub.setTextSize(10.0f);
            sub.setTypeface(optionsFonts.getMediumFont());
            LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(-2, -2);
            subLp.topMargin = this.dp(2);
            sub.setLayoutParams(subLp);

            // updateStyleCards finds this block as the card's only LinearLayout child and colours
            // its first two children as title and subtitle, so this order must hold.
            textBlock.addView(label);
            textBlock.addView(sub);
            styleCard.addView(textBlock);

            // The listener receives the card index, which indexes layoutStyleValues, with 1 as the
            // third argument, while column cells pass 0.
            styleCard.setOnClickListener(new OptionClickListener2(this, cardIndex, 1));
            cardContainer.addView(styleCard);
        }

        {
            // Grid header row: a weighted title on the left and, on the right, a hint that is
            // shown only in style 0.
            ViewGroup gridRow = this.optionsContainer;

            Context leftHeaderContext = this.requireContext();
            int bgColor = optionsTheme.getBackgroundColor();

            LinearLayout gridHeaderLayout = new LinearLayout(leftHeaderContext);

            gridHeaderLayout.setOrientation(0);
            gridHeaderLayout.setGravity(16);

            flLayoutParams = new LinearLayout.LayoutParams(-1, -2);
            flLayoutParams.topMargin = this.dp(16);
            flLayoutParams.bottomMargin = this.dp(8);
            gridHeaderLayout.setLayoutParams(flLayoutParams);

            TextView textGridHeaderLeft = new TextView(leftHeaderContext);
            String gridStyleHeader = this.getString(2131952523);

            textGridHeaderLeft.setText(gridStyleHeader);
            textGridHeaderLeft.setTextSize(9.0F);
            textGridHeaderLeft.setLetterSpacing(0.16F);
            textGridHeaderLeft.setTypeface(optionsFonts.getMediumFont());

            int textGridHeaderColor = ColorTools.withAlpha(bgColor, Math.round(127.5F));
            textGridHeaderLeft.setTextColor(textGridHeaderColor);

            flLayoutParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
            gridHeaderLayout.addView(textGridHeaderLeft, flLayoutParams);

            TextView textLeft = new TextView(leftHeaderContext);

            textLeft.setText(getString(2131952522));
            textLeft.setTextSize(9.0f);
            textLeft.setTypeface(optionsFonts.getMediumFont());
            // 2 is Typeface.ITALIC, applied on top of the medium font.
            textLeft.setTypeface(textLeft.getTypeface(), 2);

            textLeft.setTextColor(ColorTools.withAlpha(bgColor, (int) Math.round(102.0)));
            // Initial visibility from the starting selection; updateColumnOptions sets it again on
            // every refresh.
            textLeft.setVisibility(selectedStyle == 0 ? 0 : 8);

            gridHeaderLayout.addView(textLeft, new LinearLayout.LayoutParams(-2, -2));
            this.columnsHintView = textLeft;

            gridRow.addView(gridHeaderLayout);
        }

        ViewGroup gridContainer = this.optionsContainer;
        Context gridContext = this.requireContext();
        LinearLayout gridLayout = LayoutFactory.create(gridContext, 0);

        LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        gridLayoutParams.bottomMargin = this.dp(4);

        gridLayout.setLayoutParams(gridLayoutParams);

        // One equal-width 56 dp cell per entry of columnCounts, 8 dp apart; number and label
        // colours are left to updateColumnOptions.
        for (int column = 0; column < 3; ++column) {
            LinearLayout numberLayout = new LinearLayout(gridContext);
            numberLayout.setOrientation(1);
            numberLayout.setGravity(17);
            numberLayout.setClipToOutline(true);

            LinearLayout.LayoutParams numberLayoutParams = new LinearLayout.LayoutParams(0, this.dp(56), 1.0f);
            if (column > 0) {
                numberLayoutParams.leftMargin = this.dp(8);
            }
            numberLayout.setLayoutParams(numberLayoutParams);

            GradientDrawable cellBackground = new GradientDrawable();
            cellBackground.setCornerRadius((float)this.dp(12));
            numberLayout.setBackground(cellBackground);

            this.optionCellBackgrounds[column] = cellBackground;
            this.optionCells[column] = numberLayout;

            TextView textGrid = new TextView(gridContext);
            // The cell's number comes from columnCounts, the same array updateColumnOptions tests
            // against selectedColumns, so text and selection stay in step.
            String columnCountStr = String.valueOf(columnCounts[column]);

            textGrid.setText(columnCountStr);
            textGrid.setTextSize(22.0f);
            textGrid.setGravity(17);
            textGrid.setTypeface(optionsFonts.getRegularFont());

            this.optionNumberViews[column] = textGrid;
            numberLayout.addView(textGrid, new LinearLayout.LayoutParams(-2, -2));

            TextView colLabel = new TextView(gridContext);
            String gridColumnHeader = this.getString(2131952520);

            colLabel.setText(gridColumnHeader);
            colLabel.setTextSize(9.0f);
            colLabel.setLetterSpacing(0.1f);
            colLabel.setGravity(17);
            colLabel.setTypeface(optionsFonts.getMediumFont());

            this.optionLabelViews[column] = colLabel;
            LinearLayout.LayoutParams colLabelLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            colLabelLayoutParams.topMargin = this.dp(2);
            colLabel.setLayoutParams(colLabelLayoutParams);

            numberLayout.addView(colLabel);
            // The listener receives the cell index into columnCounts, with 0 as the third
            // argument.
            numberLayout.setOnClickListener(new OptionClickListener2(this, column, 0));

            gridLayout.addView(numberLayout);
        }

        gridContainer.addView(gridLayout);

        // Both methods return early while their arrays are still empty, so they must run only
        // after the cards and cells above exist.
        this.updateStyleCards();
        this.updateColumnOptions();

        View rootView = getView();
        if (rootView != null) {
            ListenerAdapter listener = new ListenerAdapter(5, this);
            WeakHashMap store = ViewTagStore.tags;
            ViewSupport.attachListener(rootView, listener);
        }

        // The same listener class serves both buttons; 0 is passed for cancel and 1 for apply.
        this.cancelButton.setOnClickListener(new ApplyClickListener(this, 0));
        this.applyButton.setOnClickListener(new ApplyClickListener(this, 1));

        int cancelColor = ThemeManager.getInstance(requireContext()).getBackgroundColor();
        GradientDrawable cancelBackground = new GradientDrawable();
        // Colour 0 makes the cancel pill's fill fully transparent.
        cancelBackground.setColor(0);
        cancelBackground.setCornerRadius((float) dp(23));
        T_2.q(76.5F, cancelColor, cancelBackground, dp(1));
        this.cancelButton.setBackground(cancelBackground);
        this.cancelButton.setTextColor(ColorTools.withAlpha(cancelColor, Math.round(216.75F)));

        // Runs after both buttons are set up; with the selection still equal to the saved values,
        // apply starts disabled.
        this.updateApplyButton();
    }

    /**
     * Builds the 4 dp wide column of five 3 dp circles, 8 dp apart, placed beside every preview;
     * only the theme's background colour is read.
     */
    public final LinearLayout createDotColumn(final ThemeManager themeManager) {
        final Context context = this.requireContext();
        final int backgroundColor = themeManager.getBackgroundColor();

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(1);
        container.setGravity(1);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(this.dp(4), -1);
        containerParams.leftMargin = this.dp(4);
        container.setLayoutParams(containerParams);
        for (int i = 0; i < 5; ++i) {
            View dot = new View(context);
            GradientDrawable dotDrawable = T_2.k(1);
            dotDrawable.setColor(ColorTools.withAlpha(backgroundColor, (int)Math.round(63.75)));
            dot.setBackground(dotDrawable);

            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(this.dp(3), this.dp(3));
            if (i > 0) {
                dotParams.topMargin = this.dp(8);
            }
            dot.setLayoutParams(dotParams);
            container.addView(dot);
        }
        return container;
    }

    /**
     * Builds one grid preview: a skeleton header row above three rows of columns cells, each a
     * circle over a label bar, with the dot column beside it. Cell size in dp shrinks with the
     * count: 3 gives 40, 4 gives 32, and any other count gives 26.
     */
    public final FrameLayout createPreviewGrid(final ThemeManager themeManager, final int columns) {
        Context context = this.requireContext();
        int bgColor = themeManager.getBackgroundColor();
        int barHeight = 4;

        // Icon and label placeholders shrink as the column count grows
        final float cellSize;
        if (columns == 3) {
            cellSize = 40.0f;
        } else if (columns == 4) {
            cellSize = 32.0f;
        } else {
            cellSize = 26.0f;
        }
        // Worked sizes: 40 gives icon 26 and bar 24; 32 gives 20.8 to 21 and 19.2 to 19; 26 gives
        // 16.9 to 17 and 15.6 to 16. All are dp values converted by dp() where used.
        final int iconSize = Math.round(0.65f * cellSize);
        final int barWidth = Math.round(cellSize * 0.6f);
        // Five columns also thin the label bar from 4 dp to 3 dp.
        if (columns == 5) {
            barHeight = 3;
        }

        FrameLayout root = new FrameLayout(context);
        root.setPadding(this.dp(12), this.dp(12), this.dp(12), this.dp(12));
        LinearLayout content = LayoutFactory.create(context, 0);
        content.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(1);
        grid.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
        grid.addView(this.createSkeletonRow(themeManager));

        // Always three placeholder rows, 8 dp apart, whatever the column count.
        for (int j = 0; j < 3; ++j) {
            LinearLayout row = LayoutFactory.create(context, 0);

            boolean notFirstRow = j > 0;

            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(-1, -2);
            if (notFirstRow) {
                rowLp.topMargin = this.dp(8);
            }
            row.setLayoutParams(rowLp);

            for (int k = 0; k < columns; ++k) {
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(1);
                cell.setGravity(1);

                boolean notFirstCell = k > 0;
                // Equal weights split the row width among the cells, with a 6 dp gap before every
                // cell after the first.
                LinearLayout.LayoutParams cellLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
                if (notFirstCell) cellLp.leftMargin = this.dp(6);
                cell.setLayoutParams(cellLp);

                View dot = new View(context);
                GradientDrawable dotDrawable = T_2.k(1);
                dotDrawable.setColor(ColorTools.withAlpha(bgColor, (int)Math.round(76.5)));
                dot.setBackground(dotDrawable);
                // iconSize is in dp, so dp(iconSize) turns it into pixels; at density 2.0 a
                // three-column icon is 52 px square.
                cell.addView(dot, new LinearLayout.LayoutParams(this.dp(iconSize), this.dp(iconSize)));

                View bar = new View(context);
                GradientDrawable barDrawable = new GradientDrawable();
                barDrawable.setColor(ColorTools.withAlpha(bgColor, (int)Math.round(51.0)));
                barDrawable.setCornerRadius((float)this.dp(1));
                bar.setBackground(barDrawable);
                LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams(this.dp(barWidth), this.dp(barHeight));
                barLp.topMargin = this.dp(3);
                bar.setLayoutParams(barLp);
                cell.addView(bar);

                row.addView(cell);
            }
            grid.addView(row);
        }

        content.addView(grid);
        content.addView(this.createDotColumn(themeManager));
        root.addView(content);

        return root;
    }

    /**
     * Builds the rounded 24 dp header bar at the top of every preview: a 10 dp circle and a 60 dp
     * by 2 dp line, with 10 dp of space below.
     */
    public final LinearLayout createSkeletonRow(final ThemeManager themeManager) {
        final Context context = this.requireContext();
        int bgColor = themeManager.getBackgroundColor();
        // The value returned by ColorTools.blend is used below as the row's fill colour.
        int fillAlpha = ColorTools.blend(themeManager.getTextColor(), 0.05f, -1);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(0);
        row.setGravity(16);
        row.setPadding(this.dp(8), 0, this.dp(8), 0);
        row.setClipToOutline(true);

        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(-1, this.dp(24));
        rowLp.bottomMargin = this.dp(10);
        row.setLayoutParams(rowLp);

        GradientDrawable rowBg = new GradientDrawable();
        rowBg.setColor(fillAlpha);
        rowBg.setCornerRadius((float)this.dp(6));
        T_2.q(51.0F, bgColor, rowBg, this.dp(1));
        row.setBackground(rowBg);

        View avatar = new View(context);
        GradientDrawable avatarDrawable = T_2.k(1);
        avatarDrawable.setColor(ColorTools.withAlpha(bgColor, (int)Math.round(102.0)));
        avatar.setBackground(avatarDrawable);
        row.addView(avatar, new LinearLayout.LayoutParams(this.dp(10), this.dp(10)));

        View bar = new View(context);
        GradientDrawable barDrawable = new GradientDrawable();
        barDrawable.setColor(ColorTools.withAlpha(bgColor, (int)Math.round(38.25)));
        barDrawable.setCornerRadius((float)this.dp(1));
        bar.setBackground(barDrawable);
        LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams(this.dp(60), this.dp(2));
        barLp.leftMargin = this.dp(6);
        bar.setLayoutParams(barLp);
        row.addView(bar);

        return row;
    }

    /**
     * Fades to the preview matching the current selection over 200 ms, taking the target to alpha
     * 1 and the rest to 0. Previews already within 0.01 of their goal are left alone, so repeated
     * calls do not restart animations. Null previews after onDestroyView are skipped.
     */
    public final void animatePreviews() {
        // Must pick the same preview as onViewCreated, so the first fade starts from the one
        // already shown.
        final FrameLayout target = this.selectedStyle == 0 ? this.stylePreview : (this.selectedColumns == 3 ? this.threeColumnPreview : (this.selectedColumns == 5 ? this.fiveColumnPreview : this.fourColumnPreview));
        View[] previews = new View[4];
        previews[0] = this.stylePreview;
        previews[1] = this.threeColumnPreview;
        previews[2] = this.fourColumnPreview;
        previews[3] = this.fiveColumnPreview;

        for (int i = 0; i < 4; i++) {
            View preview = previews[i];
            if (preview == null) {
                continue;
            }

            final float alpha = (preview == target) ? 1.0f : 0.0f;
            if (Math.abs(preview.getAlpha() - alpha) > 0.01f) {
                preview.animate().alpha(alpha).setDuration(200L).start();
            }
        }
    }

    /**
     * Converts dp to whole pixels with rounding: at density 2.75, dp(23) is 63.25, rounded to 63;
     * any density of 0.5 or more makes dp(1) at least 1.
     */
    public final int dp(int value) {
        return Math.round(value * this.getResources().getDisplayMetrics().density);
    }

    /**
     * Restyles both style cards from selectedStyle. The selected card gets a faint tint, a 1.5 dp
     * stroke, a ring drawn in the full background colour and a visible dot. The other card gets
     * the text-colour fill, a 1 dp stroke, a withAlpha ring colour and a hidden dot.
     */
    public final void updateStyleCards() {
        // Cards are built in onViewCreated; before then there is nothing to style.
        if (this.styleCardBackgrounds[0] == null) {
            return;
        }
        ThemeManager tm = ThemeManager.getInstance(this.requireContext());
        int bg = tm.getBackgroundColor();
        int fg = tm.getTextColor();
        float d = this.getResources().getDisplayMetrics().density;

        for (int k = 0; k < 2; k++) {
            // Null after onDestroyView, so the card is skipped.
            if (this.styleCardViews[k] == null) {
                continue;
            }
            boolean sel = layoutStyleValues[k] == this.selectedStyle;
            GradientDrawable bk = this.styleCardBackgrounds[k];
            if (sel) {
                bk.setColor(ColorTools.withAlpha(bg, (int)Math.round(15.3)));
                T_2.q(140.25F, bg, bk, Math.round(d * 1.5F));
            } else {
                bk.setColor(fg);
                T_2.q(30.599998F, bg, bk, this.dp(1));
            }

            // With a transparent fill only the stroke is drawn, so the oval shows as a hollow
            // ring.
            this.radioRingDrawables[k].setColor(Color.TRANSPARENT);
            this.radioRingDrawables[k].setStroke(Math.round(1.5f * d), sel ? bg : ColorTools.withAlpha(bg, (int)Math.round(102.0)));
            if (this.radioDots[k] != null) {
                GradientDrawable dotBg = (GradientDrawable)this.radioDots[k].getBackground();
                // The unselected dot is both transparent and INVISIBLE, so it stays hidden.
                dotBg.setColor(sel ? bg : Color.TRANSPARENT);
                this.radioDots[k].setVisibility(sel ? View.VISIBLE : View.INVISIBLE);
            }

            LinearLayout ll = (LinearLayout)this.styleCardViews[k];
            // Finds the text block by type: the radio is a FrameLayout, so only the text column
            // matches, and a block with fewer than two children is left unchanged.
            for (int p = 0; p < ll.getChildCount(); p++) {
                View c = ll.getChildAt(p);
                if (c instanceof LinearLayout) {
                    LinearLayout tb = (LinearLayout)c;
                    if (tb.getChildCount() >= 2) {
                        ((TextView)tb.getChildAt(0)).setTextColor(tm.getBodyTextColor());
                        ((TextView)tb.getChildAt(1)).setTextColor(ColorTools.withAlpha(bg, (int)Math.round(140.25)));
                    }
                }
            }
        }
    }
}
