/*
 * Runs a bottom sheet for editing a user-made app category: its name, its icon chosen from a grid,
 * and its member apps picked from a searchable list, with a count shown against a maximum of
 * sixteen. onViewCreated styles every view from the current theme and reads the category named in
 * the arguments. It then seeds the selected package list and icon name from that category and
 * starts loading the app list on a background thread. onStart sizes and locks the sheet and
 * registers keyboard inset handlers in watcherRegistry; onDestroyView dismisses them and stops the
 * executor. Search typing, icon taps and the two buttons are handled by separate listener classes
 * that receive this fragment.
 */
package app.launcher.ui2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.agenda.AgendaPanel;
import zennotec.launcher.opus.R;
import opus.category.AppEntry;
import opus.category.CategoryInfo;
import opus.category.OpusCategories;
import app.dispatch.KeyboardSheet;
import app.dispatch.SheetStack;
import sheet.BaseSheetFragment;
import sheet.SheetDialog;
import app.layout.motion.TaskRunnable;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.launcher.util.LauncherUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CategoryEditorFragment extends BaseSheetFragment {
    public MenuResultListener callback;
    public TextView cancelButton;
    public AgendaPanel popupMenu;
    public TextView selectionCountView;
    public TextView confirmButton;
    public EditText searchEditor;
    public ImageView previewImage;
    public RecyclerView appList;
    public TextView secondStatView;
    /**
     * A single thread, so background loads run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public GridLayout iconGrid;
    /**
     * These defaults hold until onViewCreated loads the category; iconName is compared with each
     * grid icon name to mark the selected chip.
     */
    public String categoryName = "";
    public EditText nameEditor;
    public String iconName = "ic_cat_default";
    /**
     * Holds the keyboard inset handlers pushed in onStart. It is cleared in onStart and
     * onDestroyView, so repeated starts do not stack handlers.
     */
    public final SheetStack watcherRegistry = new SheetStack(0);
    /**
     * Package names of the category's apps, in the category's order, filled in onViewCreated; its
     * size drives updateSelectionCount.
     */
    public final ArrayList selectedPackages = new ArrayList();
    public TextView titleView;
    /**
     * Not assigned in this class; the search watcher checks it for null before filtering.
     */
    public AppPickerAdapter filter;
    public TextView firstStatView;
    public FrameLayout iconFrame;
    public TextView thirdStatView;

    /**
     * Converts dp to pixels with unit 1 (TypedValue.COMPLEX_UNIT_DIP) and rounds; for example, 2
     * dp at density 2.0 gives 4 px.
     */
    public static int dpToPx(float f, Context context) {
        return Math.round(TypedValue.applyDimension(1, f, context.getResources().getDisplayMetrics()));
    }

    /** Replaces the alpha byte of the color. */
    public static int withAlpha(int i, int i2) {
        // Keeps the low 24 color bits and puts the low byte of i2 on top; for example, 0xFF112233
        // with 89 gives 0x59112233, about 35% opacity. Values above 255 wrap, because only the low
        // byte is used.
        return (i & 16777215) | ((i2 & 255) << 24);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.bottom_sheet_custom_dialog, container, false);
    }

    @Override
    public final void onDestroyView() {
        // The keyboard handlers are dismissed before their views go away; shutdown lets queued
        // tasks finish but accepts no new ones.
        this.watcherRegistry.dismissAll();
        this.executor.shutdown();
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Clears handlers left from an earlier start, so each start registers just the two below.
        this.watcherRegistry.dismissAll();
        // One handler per editable field, each tied to the app list.
        KeyboardSheet keyboardSheet = LauncherUtils.attachKeyboardInsets(getDialog(), this.nameEditor, this.appList);
        SheetStack sheetStack = this.watcherRegistry;
        sheetStack.push(keyboardSheet);
        sheetStack.push(LauncherUtils.attachKeyboardInsets(getDialog(), this.searchEditor, this.appList));
        Dialog dialog = getDialog();
        if (dialog instanceof SheetDialog) {
            View bottomSheet = ((SheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // The sheet takes 92% of the screen height; on a display 2000 px tall that is 1840
                // px.
                int i = requireContext().getResources().getDisplayMetrics().heightPixels;
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = (int) (i * 0.92f);
                bottomSheet.setLayoutParams(layoutParams);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // State 3 is STATE_EXPANDED; with collapse skipped and dragging off, the sheet
                // opens fully and cannot be dragged down.
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
                behavior.setDraggable(false);
                // A transparent sheet background lets the root view's themed panel background
                // show.
                bottomSheet.setBackground(new ColorDrawable(0));
            }
        }
    }

    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        ThemeManager themeManager = ThemeManager.getInstance(requireContext());
        FontManager fontManager = FontManager.getInstance(requireContext());
        rootView.setBackground(CollectionEditorSheet.panelBackground(requireContext(), themeManager));
        this.titleView = (TextView) rootView.findViewById(R.id.collectionTitle);
        this.firstStatView = (TextView) rootView.findViewById(R.id.stat1);
        this.secondStatView = (TextView) rootView.findViewById(R.id.stat2);
        this.thirdStatView = (TextView) rootView.findViewById(R.id.stat3);
        this.selectionCountView = (TextView) rootView.findViewById(R.id.selectionCount);
        this.cancelButton = (TextView) rootView.findViewById(R.id.cancelBtn);
        this.confirmButton = (TextView) rootView.findViewById(R.id.confirmBtn);
        this.nameEditor = (EditText) rootView.findViewById(R.id.collectionTitleInput);
        this.searchEditor = (EditText) rootView.findViewById(R.id.searchInput);
        this.iconGrid = (GridLayout) rootView.findViewById(R.id.iconGrid);
        this.iconFrame = (FrameLayout) rootView.findViewById(R.id.iconFrame);
        this.previewImage = (ImageView) rootView.findViewById(R.id.collectionIcon);
        this.appList = (RecyclerView) rootView.findViewById(R.id.appList);
        View barRow = rootView.findViewById(R.id.barRow);
        // The bar row background uses the theme background color at alpha 89 with 2 dp corners.
        GradientDrawable barDrawable = androidx.datastore.preferences.protobuf.T_2.k(0);
        barDrawable.setColor(withAlpha(themeManager.getBackgroundColor(), 89));
        barDrawable.setCornerRadius(dpToPx(2.0f, requireContext()));
        barRow.setBackground(barDrawable);
        this.titleView.setTypeface(fontManager.getBoldFont());
        this.titleView.setTextColor(themeManager.getBodyTextColor());
        // Alpha 140 is about 55% opacity, and all three stat views share it.
        int statColor = withAlpha(themeManager.getBackgroundColor(), 140);
        for (TextView textView : new TextView[]{this.firstStatView, this.secondStatView, this.thirdStatView}) {
            textView.setTypeface(fontManager.getBoldFont());
            textView.setTextColor(statColor);
        }
        this.selectionCountView.setTypeface(fontManager.getBoldFont());
        this.selectionCountView.setTextColor(withAlpha(themeManager.getBackgroundColor(), 179));
        this.nameEditor.setTypeface(fontManager.getBoldFont());
        this.nameEditor.setTextColor(themeManager.getBodyTextColor());
        this.nameEditor.setHintTextColor(withAlpha(themeManager.getBodyTextColor(), 89));
        this.nameEditor.setBackground(CollectionEditorSheet.searchBoxBackground(requireContext(), themeManager));
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 0 is a rectangle; with a 22 dp radius and a half-dp stroke, it forms the rounded
        // frame behind the preview icon.
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(CollectionEditorSheet.darkenColor(themeManager.getSubtextColor(), 0.1f));
        gradientDrawable.setStroke(dpToPx(0.5f, requireContext()), withAlpha(themeManager.getBackgroundColor(), 77));
        gradientDrawable.setCornerRadius(dpToPx(22.0f, requireContext()));
        this.iconFrame.setBackground(gradientDrawable);
        this.previewImage.setColorFilter(withAlpha(themeManager.getBackgroundColor(), 153), PorterDuff.Mode.SRC_IN);
        this.searchEditor.setTypeface(fontManager.getBoldFont());
        this.searchEditor.setTextColor(themeManager.getBodyTextColor());
        this.searchEditor.setHintTextColor(withAlpha(themeManager.getBodyTextColor(), 89));
        this.cancelButton.setTypeface(fontManager.getBoldFont());
        this.cancelButton.setTextColor(withAlpha(themeManager.getBodyTextColor(), 153));
        this.confirmButton.setTypeface(fontManager.getBoldFont());
        this.confirmButton.setTextColor(themeManager.getBackgroundColor());
        Bundle arguments = getArguments();
        // The fragment must be created with arguments. A missing bundle throws, while a missing
        // category_name key falls back to an empty name.
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
        String string = arguments.getString("category_name", "");
        CategoryInfo categoryInfo = OpusCategories.findCategory(requireContext(), string);
        // A category that is not found or not user-made cannot be edited. A short toast is shown,
        // the sheet closes, and the grid, list and listeners below stay unset.
        if (categoryInfo == null || !categoryInfo.custom) {
            Toast.makeText(getActivity(), getString(R.string.category_deleted), 0).show();
            dismissAllowingStateLoss();
            return;
        }
        this.categoryName = categoryInfo.name;
        String categoryIcon = categoryInfo.glyphResName;
        // A category without an icon gets the default icon name, which also decides which chip
        // starts selected.
        this.iconName = categoryIcon == null ? "ic_cat_default" : categoryIcon;
        java.util.List apps = categoryInfo.apps;
        // Null apps leaves the selection empty; any duplicate packages in the category are copied
        // as they are.
        if (apps != null) {
            for (Object app : apps) {
                this.selectedPackages.add(((AppEntry) app).packageName);
            }
        }
        this.titleView.setText(getString(R.string.collection_editor_title, this.categoryName.toLowerCase()));
        this.nameEditor.setText(this.categoryName);
        this.nameEditor.setSelection(this.categoryName.length());
        // Removing old cells first keeps a second call from doubling the grid.
        this.iconGrid.removeAllViews();
        Context context = requireContext();
        int cellHeight = dpToPx(38.0f, context);
        int cellMargin = dpToPx(4.0f, context);
        // Only the first 16 icon names are shown. Each becomes a clickable cell, highlighted when
        // it equals iconName.
        for (int i = 0; i < 16; i++) {
            String str = CollectionEditorSheet.CATEGORY_ICONS[i];
            // getIdentifier returns 0 for a missing drawable; that cell gets no image but stays
            // clickable.
            int identifier = context.getResources().getIdentifier(str, "drawable", context.getPackageName());
            ThemeManager iconTheme = ThemeManager.getInstance(context);
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setBackground(str.equals(this.iconName) ? CollectionEditorSheet.selectedChipBackground(context, iconTheme) : CollectionEditorSheet.unselectedChipBackground(context, iconTheme));
            frameLayout.setClickable(true);
            frameLayout.setFocusable(true);
            ImageView imageView = new ImageView(context);
            int iconSize = dpToPx(20.0f, context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
            layoutParams.gravity = 17;
            imageView.setLayoutParams(layoutParams);
            if (identifier != 0) {
                imageView.setImageResource(identifier);
            }
            imageView.setColorFilter(iconTheme.getBackgroundColor(), PorterDuff.Mode.SRC_IN);
            frameLayout.addView(imageView);
            // The click listener gets this fragment and this cell's icon name.
            frameLayout.setOnClickListener(new ActionClickListener(this, 4, str));
            GridLayout.LayoutParams layoutParams2 = new GridLayout.LayoutParams();
            // Width 0 with column weight 1 makes the cells in a row share the grid width equally;
            // Integer.MIN_VALUE leaves the start column to the grid.
            layoutParams2.width = 0;
            layoutParams2.height = cellHeight;
            layoutParams2.columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1.0f);
            layoutParams2.setMargins(cellMargin, cellMargin, cellMargin, cellMargin);
            frameLayout.setLayoutParams(layoutParams2);
            this.iconGrid.addView(frameLayout);
        }
        // A snapshot of the starting selection, passed to the background load for membership
        // checks; later changes to selectedPackages do not reach it.
        HashSet selectedSet = new HashSet(this.selectedPackages);
        this.appList.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The panel is tied to the home frame and the search box container, and reports through a
        // listener that holds this fragment.
        this.popupMenu = new AgendaPanel(requireContext(), requireView().findViewById(R.id.home_frame), (LinearLayout) requireView().findViewById(R.id.searchBoxContainer), new PackageSelectionListener2(this));
        // Loads the app list in the background.
        TaskRunnable taskRunnable = new TaskRunnable(this, 12, selectedSet);
        this.executor.execute(taskRunnable);
        // Mode 0 of the shared watcher feeds trimmed search text to the app filter.
        this.searchEditor.addTextChangedListener(new SearchTextWatcher2(0, this));
        // Shows the starting count before the list finishes loading.
        updateSelectionCount();
        // In the shared button listener, mode 0 handles cancel and mode 1 handles confirm.
        this.cancelButton.setOnClickListener(new EditorButtonListener(this, 0));
        this.confirmButton.setOnClickListener(new EditorButtonListener(this, 1));
    }

    public final void updateSelectionCount() {
        int size = this.selectedPackages.size();
        // Example: with 5 apps selected the view shows "5 selected · 16 max".
        this.selectionCountView.setText(size + " selected \u00b7 16 max");
        ThemeManager themeManager = ThemeManager.getInstance(requireContext());
        // At exactly 16 the count uses a fixed color; otherwise it uses the theme background color
        // at alpha 179, about 70%.
        this.selectionCountView.setTextColor(size == 16 ? -1925045 : withAlpha(themeManager.getBackgroundColor(), 179));
    }
}
