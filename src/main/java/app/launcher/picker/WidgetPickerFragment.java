/*
 * Builds a bottom-sheet picker that lists installed app widgets, grouped by package and ordered by
 * app label, with a letter index that drives a fast-scroll strip. Z themes the views, builds the
 * adapter's item list and records where each letter section starts. X styles the sheet and opens
 * it fully expanded. It also pushes a keyboard-insets handle onto sheetStack, which P empties
 * before teardown. updatePreview redraws a preview card that checks the requested size and a fixed
 * 4×2 size against supportedGrid's free cells, drawing both with populateGrid.
 */
package app.launcher.picker;

import app.dispatch.SheetStack;

import app.launcher.ui2.SearchTextWatcher2;

import app.support.AppUtils;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.drawer.FastScrollStripView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.search.HomeActionHandler;

import app.opus.launcher.InsetsListener;

import app.launcher.util.LauncherUtils;

import sheet.BaseSheetFragment;
import sheet.SheetDialog;

import app.wallpaper.ui.SharedState;

import app.theme.FontManager;
import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WidgetPickerFragment extends BaseSheetFragment {

    /** Grid size options (columns × rows). */
    public static final int[][] GRID_SIZES = {
            {4, 2}, {2, 2}, {4, 1}, {4, 3}
    };

    public RecyclerView appRecycler;
    public FastScrollStripView scrollStrip;
    public EditText searchBox;
    public WidgetPickerAdapter adapter;
    public WidgetSizeListener controller;
    public HomeActionHandler defaultGrid;
    /**
     * Queried by updatePreview for free cells; while it is null, both placement checks there come
     * out false.
     */
    public HomeActionHandler supportedGrid;
    public FrameLayout previewContainer;
    /**
     * Replaced by a freshly inflated view on every updatePreview call.
     */
    public View previewView;
    /**
     * Copied into adapter.expanded in Z; when true, a header item and the registry items come
     * before the package entries.
     */
    public boolean withHeaders = true;
    /**
     * Holds handles pushed in X; it is emptied at the start of each X and again in P.
     */
    public final SheetStack sheetStack = new SheetStack(0);

    /**
     * Draws a rows × cols block of square cells in grid, clearing it first, so repeated calls
     * never stack up old cells. dm is the density multiplier. Supported placement tints cells with
     * the theme background at 20% alpha, otherwise orange at 15%.
     */
    public static void populateGrid(android.widget.LinearLayout grid, int cols, int rows,
                              boolean isPlacementSupported, ThemeManager theme,
                              float dm) {
        grid.removeAllViews();
        grid.setOrientation(android.widget.LinearLayout.VERTICAL);
        // The int casts truncate: at dm = 1.5 a cell is 21 px and the gap 3 px; at dm = 2 a
        // 4-column row is 4×28 + 3×4 = 124 px wide.
        int sz = (int) (14 * dm);
        int gap = (int) (2 * dm);
        int bgPrimary = theme.getBackgroundColor();
        for (int r = 0; r < rows; r++) {
            android.widget.LinearLayout row = new android.widget.LinearLayout(grid.getContext());
            row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            android.widget.LinearLayout.LayoutParams rp = new android.widget.LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gaps go only between neighbours, never before the first row or column, so the block
            // has no outer margin.
            if (r > 0) rp.topMargin = gap;
            for (int c = 0; c < cols; c++) {
                View cell = new View(grid.getContext());
                GradientDrawable cd = new GradientDrawable();
                cd.setCornerRadius(2 * dm);
                if (isPlacementSupported) {
                    cd.setColor(withAlpha(bgPrimary, 0.20f));
                } else {
                    cd.setColor(withAlpha(0xFFFFA500, 0.15f));
                }
                cell.setBackground(cd);
                android.widget.LinearLayout.LayoutParams p = new android.widget.LinearLayout.LayoutParams(sz, sz);
                if (c > 0) p.leftMargin = gap;
                row.addView(cell, p);
            }
            grid.addView(row, rp);
        }
    }

    /**
     * Keeps the RGB of color and replaces its alpha with round(alpha × 255), dropping the old
     * alpha: 0.20 gives 51, 0.15 gives 38 (from 38.25).
     */
    public static int withAlpha(int color, float alpha) {
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public final void N(Bundle savedInstanceState) {
        super.N(savedInstanceState);
        q0();
    }

    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_widget_picker, container, false);
    }

    /** Dismisses everything pushed onto the sheet stack before teardown. */
    @Override
    public final void P() {
        // Runs before super.P() so the pushed handles are released while the views they were
        // attached to still exist.
        sheetStack.dismissAll();
        super.P();
    }

    @Override
    public final void X() {
        super.X();
        // The insets handler is pushed before the dialog checks below, so P() still dismisses it
        // when this method returns early. A later X releases the one before.
        sheetStack.dismissAll();
        sheetStack.push(LauncherUtils.attachKeyboardInsets(E0, searchBox, appRecycler));
        // Casting null succeeds, so the null check below still works after the cast.
        SheetDialog dialog = (SheetDialog) E0;
        if (dialog == null) return;
        View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) return;

        ThemeManager theme = ThemeManager.getInstance(f0());
        float dm = f0().getResources().getDisplayMetrics().density;
        boolean isClassic = theme.isClassic();
        GradientDrawable bg = new GradientDrawable();
        if (isClassic) {
            bg.setColor(theme.getOverlayColor(255));
        } else {
            bg.setColor(theme.getTextColor());
        }
        float radius = isClassic ? 24 * dm : 16 * dm;
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the top corners are rounded: at density 3, 72 px in classic mode
        // and 48 px otherwise.
        bg.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        bottomSheet.setBackground(bg);

        // Peek at the full screen height and open expanded.
        int screenHeight = f0().getResources().getDisplayMetrics().heightPixels;
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight(screenHeight);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Skipping the collapsed state and disabling dragging keep the sheet at the expanded state
        // set above; it cannot be dragged down.
        behavior.setSkipCollapsed(true);
        behavior.setDraggable(false);
    }


    @Override
    public final void Z(View root, Bundle savedInstanceState) {
        Context context = f0();
        ThemeManager theme = ThemeManager.getInstance(context);
        FontManager fontMgr = FontManager.getInstance(context);
        boolean isClassic = theme.isClassic();

        // Same colour choice as the sheet background in X, so root and sheet match.
        root.setBackgroundColor(isClassic ? theme.getOverlayColor(255) : theme.getTextColor());

        View indicator = root.findViewById(R.id.dragHandle);
        float dm = context.getResources().getDisplayMetrics().density;
        GradientDrawable indicatorBg = new GradientDrawable();
        indicatorBg.setCornerRadius(2 * dm);
        if (isClassic) {
            indicatorBg.setColor(withAlpha(theme.getBodyTextColor(), 0.25f));
        } else {
            indicatorBg.setColor(withAlpha(theme.getBackgroundColor(), 0.35f));
        }
        indicator.setBackground(indicatorBg);

        TextView headerTitle = root.findViewById(R.id.headerTitle);
        headerTitle.setTypeface(fontMgr.getBoldFont());
        headerTitle.setTextColor(theme.getBodyTextColor());

        TextView headerCount = root.findViewById(R.id.headerCount);
        headerCount.setTypeface(fontMgr.getBoldFont());
        headerCount.setTextColor(isClassic ? theme.getDimTextColor()
                : withAlpha(theme.getBackgroundColor(), 0.55f));

        FrameLayout searchBar = root.findViewById(R.id.searchBar);
        GradientDrawable searchBg = new GradientDrawable();
        if (isClassic) {
            searchBg.setCornerRadius(14 * dm);
            searchBg.setColor(theme.getTintedOverlay(255));
        } else {
            searchBg.setCornerRadius(22 * dm);
            searchBg.setColor(0x00000000);
            searchBg.setStroke((int)(1 * dm), withAlpha(theme.getBackgroundColor(), 0.3f));
        }
        searchBar.setBackground(searchBg);

        ImageView searchIcon = root.findViewById(R.id.searchIcon);
        searchIcon.setColorFilter(isClassic ? theme.getDimTextColor()
                : withAlpha(theme.getBackgroundColor(), 0.5f));

        searchBox = root.findViewById(R.id.searchBox);
        searchBox.setTypeface(fontMgr.getBoldFont());
        searchBox.setTextColor(theme.getBodyTextColor());
        searchBox.setHintTextColor(theme.getDimTextColor());

        previewContainer = root.findViewById(R.id.previewContainer);

        RecyclerView recycler = root.findViewById(R.id.appRecycler);
        appRecycler = recycler;
        appRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));

        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
        // Screen width in dp, minus 8 dp padding on each side, split over four columns. For
        // example, 1080 px at density 2.625 gives 411 dp, then (411 − 16) / 4 = 98 after integer
        // division.
        int screenWidthDp = (int)(dm2.widthPixels / dm2.density);
        int padding = 8;
        int columns = 4;
        int cellWidth = (screenWidthDp - (padding * 2)) / columns;
        adapter = new WidgetPickerAdapter(context, cellWidth);
        // Must be set before the list is built below, because that code reads listAdapter.expanded
        // to decide whether to add the header and registry items.
        adapter.expanded = withHeaders;
        appRecycler.setAdapter(adapter);

        adapter.headerDecor = new PanelSlot(this, root);
        adapter.footerDecor = new PanelSlot(this, root);

        searchBox.addTextChangedListener(new SearchTextWatcher2(4, this));

        List<AppWidgetProviderInfo> widgets = AppWidgetManager.getInstance(context)
                .getInstalledProviders();

        WidgetPickerAdapter listAdapter = adapter;
        // Both collections are filled in place. The same labelCache map is handed to the scroll
        // strip at the end, so strip and list share one index.
        HashMap<String, Integer> sectionPositions = listAdapter.labelCache;
        ArrayList<Object> items = listAdapter.pending;
        PackageManager pm = listAdapter.context.getPackageManager();

        // Group widgets by package name.
        TreeMap<String, List<AppWidgetProviderInfo>> grouped = new TreeMap<>();
        for (AppWidgetProviderInfo w : widgets) {
            grouped.computeIfAbsent(w.provider.getPackageName(),
                    k -> new ArrayList<>()).add(w);
        }

        // Sort the package groups with the app label comparator.
        ArrayList<Map.Entry<String, List<AppWidgetProviderInfo>>> sorted =
                new ArrayList<>(grouped.entrySet());
        // The final package order comes only from AppLabelComparator, which gets the adapter and
        // the package manager.
        sorted.sort(new AppLabelComparator(listAdapter, pm));

        // Clearing first keeps a repeated Z from appending a second copy of every entry or keeping
        // old letter positions.
        items.clear();
        sectionPositions.clear();

        // Header item and fixed entries come first when enabled.
        if (listAdapter.expanded) {
            items.add(new HeaderItem());
            items.addAll(ItemRegistry.items);
        }

        String lastLetter = null;
        for (Map.Entry<String, List<AppWidgetProviderInfo>> entry : sorted) {
            String appName = entry.getKey();
            try {
                // On NameNotFoundException the label lookup is skipped and appName keeps the
                // package name, so the section letter then comes from the package name.
                ApplicationInfo appInfo = pm.getApplicationInfo(appName, 0);
                CharSequence rawName = pm.getApplicationLabel(appInfo);
                appName = rawName.toString();
            } catch (PackageManager.NameNotFoundException ignored) {}

            // An empty name or a non-letter first character falls into "#": "2048 Clock" gives
            // "#", while "clock" gives "C".
            String letter = appName == null || appName.isEmpty() ? "#" :
                    String.valueOf(Character.toUpperCase(appName.charAt(0)));
            if (!Character.isLetter(letter.charAt(0))) {
                letter = "#";
            }

            // A position is recorded only when the letter differs from the previous group's. It is
            // the index the next PackageEntry will take. With the header plus two registry items
            // already added, the first letter maps to 3. If a letter comes back after a different
            // one, put replaces its earlier position with the later run's start.
            if (!letter.equals(lastLetter)) {
                sectionPositions.put(letter, items.size());
                lastLetter = letter;
            }

            // Each package contributes one PackageEntry followed directly by all of its providers.
            items.add(new PackageEntry(entry.getKey()));
            items.addAll((Collection<AppWidgetProviderInfo>) entry.getValue());
        }
        // items gets its own copy, so later changes to pending are not reflected in it.
        listAdapter.items = new ArrayList<>(items);
        listAdapter.f();

        // Update header count.
        int widgetCount = 0;
        // Only AppWidgetProviderInfo and AppEntry items count; HeaderItem and PackageEntry rows
        // are skipped.
        for (Object item : adapter.pending) {
            if (item instanceof AppWidgetProviderInfo || item instanceof AppEntry) widgetCount++;
        }
        headerCount.setText(E(R.string.widget_picker_count, widgetCount));

        // Fast scroll strip fed with the picker adapter's section index.
        scrollStrip = root.findViewById(R.id.scrollStrip);
        scrollStrip.recyclerView = recycler;
        scrollStrip.sectionIndexer = new InsetsListener(26, sectionPositions);
        // The strip offers exactly the letters that received a section position above, "#"
        // included when present.
        scrollStrip.setAvailableLetters(sectionPositions.keySet());

        if (isClassic) AppUtils.resetLetterSpacing(root);
    }

    /** Show/update the preview rectangle for a given grid size. */
    public final void updatePreview(int cols, int rows) {
        // Returns before Z has looked up previewContainer, while the field is still null.
        if (previewContainer == null || !H()) return;
        Context context = f0();
        ThemeManager theme = ThemeManager.getInstance(context);
        FontManager fontMgr = FontManager.getInstance(context);
        float dm = context.getResources().getDisplayMetrics().density;

        // Removing the old content first means the container holds only the preview built by this
        // call.
        previewContainer.removeAllViews();

        previewView = LayoutInflater.from(context).inflate(
                R.layout.item_widget_preview, previewContainer, false);

        boolean isClassic = theme.isClassic();
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(isClassic ? 16 * dm : 10 * dm);
        // Orange at 14% alpha (36) in classic mode, or 8% (20) with a half-dp orange outline
        // otherwise.
        bg.setColor(withAlpha(0xFFFFA500, isClassic ? 0.14f : 0.08f));
        if (!isClassic) {
            bg.setStroke((int)(0.5f * dm), withAlpha(0xFFFFA500, 0.3f));
        }
        previewView.setBackground(bg);

        // The 2×2 and 4×2 sizes are both previewed as 2×2
        boolean isOriginal = (cols == 2 && rows == 2) || (cols == 4 && rows == 2);
        // Any other size is drawn as given: 4×1 stays 4×1, while 4×2 and 2×2 both become 2×2.
        int highlightCols = isOriginal ? 2 : cols;
        int highlightRows = isOriginal ? 2 : rows;

        // Check if the widget can be placed in the supported grid
        boolean supportedPlacementOk = supportedGrid != null && supportedGrid.findFreeCell(highlightCols, highlightRows) != null;
        // Check if a 4×2 widget can be placed in the supported grid
        boolean defaultPlacementOk = supportedGrid != null && supportedGrid.findFreeCell(4, 2) != null;

        LinearLayout leftGrid = previewView.findViewById(R.id.leftGrid);
        populateGrid(leftGrid, highlightCols, highlightRows, supportedPlacementOk, theme, dm);

        LinearLayout rightGrid = previewView.findViewById(R.id.rightGrid);
        populateGrid(rightGrid, 4, 2, defaultPlacementOk, theme, dm);

        TextView leftLabel = previewView.findViewById(R.id.gridLabel);
        leftLabel.setTypeface(fontMgr.getBoldFont());
        leftLabel.setTextColor(withAlpha(theme.getBodyTextColor(), 0.6f));
        // Shows the highlighted size, not the requested one, so a 4×2 request reads "2×2".
        leftLabel.setText(highlightCols + "×" + highlightRows);

        TextView sizeText = previewView.findViewById(R.id.sizeText);
        sizeText.setTypeface(fontMgr.getBoldFont());
        sizeText.setTextColor(withAlpha(theme.getBodyTextColor(), 0.6f));


        TextView gridLabelLeft = previewView.findViewById(R.id.gridLabelLeft);
        gridLabelLeft.setTypeface(fontMgr.getBoldFont());
        // Success text uses the theme background colour; failure uses the same orange as the
        // unplaceable grid cells.
        if (supportedPlacementOk) {
            gridLabelLeft.setText(D(R.string.placement_ok));
            gridLabelLeft.setTextColor(theme.getBackgroundColor());
        } else {
            gridLabelLeft.setText(D(R.string.placement_fail));
            gridLabelLeft.setTextColor(0xFFFFA500);
        }

        TextView gridLabelRight = previewView.findViewById(R.id.gridLabelRight);
        gridLabelRight.setTypeface(fontMgr.getBoldFont());
        if (defaultPlacementOk) {
            gridLabelRight.setText(D(R.string.placement_ok));
            gridLabelRight.setTextColor(theme.getBackgroundColor());
        } else {
            gridLabelRight.setText(D(R.string.placement_fail));
            gridLabelRight.setTextColor(0xFFFFA500);
        }

        TextView hintText = previewView.findViewById(R.id.hintText);
        hintText.setTypeface(fontMgr.getBoldFont());
        hintText.setTextColor(withAlpha(theme.getBodyTextColor(), 0.5f));

        ImageView closeBtn = previewView.findViewById(R.id.closeBtn);
        closeBtn.setColorFilter(withAlpha(theme.getBodyTextColor(), 0.4f));
        // The close button closes the picker.
        closeBtn.setOnClickListener(v -> dismiss());

        if (isClassic) AppUtils.resetLetterSpacing(previewView);

        previewContainer.addView(previewView);
        previewContainer.setVisibility(View.VISIBLE);

        // When SharedState is active, the preview simply appears in place without the slide-in.
        if (!SharedState.getInstance(context).active) {
            // The start offset reads the view's height before the animation is posted, and adds
            // another 20 dp above it.
            previewView.setTranslationY(-previewView.getHeight() - 20 * dm);
            previewView.setAlpha(0f);
            // Posted so the animation starts after the view has been added, sliding down to its
            // place and fading in over 200 ms.
            previewView.post(() -> {
                previewView.animate()
                        .translationY(0)
                        .alpha(1f)
                        .setDuration(200)
                        .setInterpolator(new android.view.animation.DecelerateInterpolator())
                        .start();
            });
        }
    }
}
