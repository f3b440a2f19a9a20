/*
 * Builds a bottom sheet for creating an app collection. onViewCreated looks up and styles its
 * views, builds a sixteen-tile icon grid and attaches the click and text listeners. onStart then
 * binds keyboard insets and holds the sheet open at 92% of the screen height. Selection state sits
 * in public fields such as selectedIcon and selectedPackages, and updateCountLabel and
 * updateDoneButton redraw the counter and the Done button from the list size. All backgrounds come
 * from the static drawable helpers, which feed ThemeManager colours through withAlpha and
 * darkenColor, while animateSwitch slides between two panels.
 */
package app.launcher.ui2;

import zennotec.launcher.opus.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sheet.BaseSheetFragment;
import sheet.SheetDialog;
import app.agenda.AgendaPanel;
import app.dispatch.SheetStack;
import app.launcher.util.LauncherUtils;
import app.opus.launcher.InsetsListener;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.wallpaper.ui.SharedState;

/**
 * Bottom sheet for creating a category collection: a name and icon panel and
 * an app-selection panel, switched with a horizontal slide.
 */
public class CollectionEditorSheet extends BaseSheetFragment {

    // Drawable names offered in the icon picker.
    public static final String[] CATEGORY_ICONS = {
            "ic_cat_games", "ic_cat_social", "ic_cat_music", "ic_cat_photos",
            "ic_cat_productivity", "ic_cat_entertainment", "ic_cat_shopping",
            "ic_cat_business", "ic_cat_tools", "ic_cat_transport",
            "ic_cat_media", "ic_cat_lifestyle", "ic_cat_kids",
            "ic_cat_payment", "ic_cat_personalisation", "ic_cat_default"
    };

    public InsetsListener listener;

    public int collectionType = 1;
    public String collectionKey = "";
    public String selectedIcon = "ic_cat_default";
    /**
     * Chosen package names; the count label and Done button read only its size, and because the
     * field is final the list object itself is never replaced.
     */
    public final ArrayList<String> selectedPackages = new ArrayList<>();

    public AppPickerAdapter selectionSummary;
    public AgendaPanel chipAdapter;

    // --- Views (populated in onViewCreated) ---
    public View topPanel;
    public View bottomPanel;
    public EditText nameInput;
    public GridLayout iconGrid;
    public TextView headerTitle;
    public TextView headerSubtitle;
    public TextView nameLabel;
    public TextView hintLabel;
    public TextView cancelButton;
    public TextView saveButton;
    public TextView sectionTitle;
    public TextView sectionHint;
    public TextView countLabel;
    public FrameLayout iconFrame;
    public ImageView iconPreview;
    public EditText descriptionInput;

    public RecyclerView appList;
    public TextView clearButton;
    public TextView doneButton;
    /** Keyboard-inset bindings registered in onStart and released in onDestroyView. */
    public final SheetStack inputBindings = new SheetStack(0);

    /** Single background thread for this sheet. */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Converts density-independent pixels to whole pixels with the display's density, rounding to
     * nearest; for example 0.5dp on a 1.5-density screen gives 0.75, which rounds to 1 pixel, so
     * half-dp strokes still draw there.
     */
    public static int dpToPx(float dp, Context ctx) {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics()));
    }

    /**
     * Keeps the RGB bits of color and replaces its alpha byte with the low eight bits of alpha;
     * for example 0xFF336699 with alpha 31 becomes 0x1F336699, roughly 12% opacity.
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /** Icon-tile backgrounds for the selected and unselected states. */
    public static GradientDrawable selectedChipBackground(Context ctx, ThemeManager tm) {
        GradientDrawable d = T_2.k(0);
        // The selected tile gets a faint fill (alpha 31 of 255) and a strong border (alpha 204),
        // both taken from the background colour, so the border is what marks the selection.
        d.setColor(withAlpha(tm.getBackgroundColor(), 31));
        d.setStroke(dpToPx(1, ctx), withAlpha(tm.getBackgroundColor(), 204));
        d.setCornerRadius(dpToPx(8, ctx));
        return d;
    }
    /**
     * Unselected tiles use the subtext colour darkened by 12% and a 0.5dp border at alpha 46,
     * giving less contrast than the selected style.
     */
    public static GradientDrawable unselectedChipBackground(Context ctx, ThemeManager tm) {
        GradientDrawable d = T_2.k(0);
        d.setColor(darkenColor(tm.getSubtextColor(), 0.12f));
        d.setStroke(dpToPx(0.5f, ctx), withAlpha(tm.getBackgroundColor(), 46));
        d.setCornerRadius(dpToPx(8, ctx));
        return d;
    }
    /** Rounded background with a thin border for the name field. */
    public static GradientDrawable searchBoxBackground(Context ctx, ThemeManager tm) {
        GradientDrawable d = T_2.k(0);
        d.setColor(darkenColor(tm.getSubtextColor(), 0.08f));
        d.setStroke(dpToPx(0.5f, ctx), withAlpha(tm.getBackgroundColor(), 77));
        d.setCornerRadius(dpToPx(8, ctx));
        return d;
    }

    /** Sheet background with rounded top corners; the non-classic style adds a 0.5dp border. */
    public static GradientDrawable panelBackground(Context ctx, ThemeManager tm) {
        boolean classic = tm.isClassic();
        GradientDrawable d = T_2.k(0);
        // The classic style takes the theme's tinted overlay at alpha 0xF7; otherwise the fill is
        // the text colour at alpha 0xF5.
        d.setColor(classic
                ? tm.getTintedOverlay(0xF7)
                : withAlpha(tm.getTextColor(), 0xF5));
        float r = dpToPx(classic ? 24 : 16, ctx);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
        // four non-zero values round only the top corners and the bottom edge stays square.
        d.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        if (!classic) {
            d.setStroke(dpToPx(0.5f, ctx), withAlpha(tm.getBackgroundColor(), 0x33));
        }
        return d;
    }
    /**
     * Scales each RGB channel by 1 minus amount, with amount clamped to 0..1, and leaves alpha
     * unchanged; amount 0.12 turns a red channel of 200 into round(200 * 0.88) = 176, and any
     * amount of 1 or more gives black.
     */
    public static int darkenColor(int color, float amount) {
        float f = 1f - Math.max(0f, Math.min(1f, amount));
        return Color.argb(Color.alpha(color),
                Math.round(Color.red(color) * f),
                Math.round(Color.green(color) * f),
                Math.round(Color.blue(color) * f));
    }

    public final void updateCountLabel() {
        int size = selectedPackages.size();
        countLabel.setText(size + " selected \u00b7 16 max");
        ThemeManager tm = ThemeManager.getInstance(requireContext());
        // At exactly 16 items the text switches to a fixed colour; below that it uses the
        // background colour at alpha 179, the same colour onViewCreated gives the label at the
        // start.
        countLabel.setTextColor(size == 16 ? -1925045 : withAlpha(tm.getBackgroundColor(), 179));
    }

    public final void updateDoneButton() {
        // Done is usable only once at least one package is chosen; the 0.4 alpha greys it out when
        // the list is empty, which matches its starting state in onViewCreated.
        boolean enabled = selectedPackages.size() >= 1;
        doneButton.setEnabled(enabled);
        doneButton.setAlpha(enabled ? 1f : 0.4f);
    }

    // ----------------------------------------------------------------------
    // Lifecycle
    // ----------------------------------------------------------------------

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        return inflater.inflate(R.layout.collection_editor_sheet, container, false);
    }

    @Override
    public final void onDestroyView() {
        // Bindings are released before super.onDestroyView so none of them outlive the views they
        // were made for.
        inputBindings.dismissAll();
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // nameInput and appList are assigned in onViewCreated, which runs before onStart, so they
        // are set by now.
        inputBindings.dismissAll();
        // Both inputs are bound together with appList; the dismissAll just above clears bindings
        // from any earlier start, so repeated starts do not pile up bindings.
        inputBindings.push(LauncherUtils.attachKeyboardInsets(dialog, nameInput, appList));
        inputBindings.push(LauncherUtils.attachKeyboardInsets(dialog, descriptionInput, appList));

        // Expand the sheet to 92% of the screen height over a transparent container.
        if (dialog instanceof SheetDialog) {
            View sheet = ((SheetDialog) dialog)
                    .findViewById(com.google.android.material.R.id.design_bottom_sheet);
            // The Material sheet container may be absent, in which case the sheet keeps its
            // default size and behaviour.
            if (sheet != null) {
                int screenH = requireContext().getResources().getDisplayMetrics().heightPixels;
                ViewGroup.LayoutParams lp = sheet.getLayoutParams();
                // For example, a 2400-pixel-tall screen gives a sheet of 2208 pixels; the cast
                // drops any fraction.
                lp.height = (int) (screenH * 0.92f);
                sheet.setLayoutParams(lp);
                BottomSheetBehavior<?> beh = BottomSheetBehavior.from(sheet);
                beh.setState(BottomSheetBehavior.STATE_EXPANDED);
                // Skipping the collapsed state and turning off dragging hold the sheet at its
                // expanded height, so a swipe cannot pull it partway down.
                beh.setSkipCollapsed(true);
                beh.setDraggable(false);
                // The container is made transparent so that only the rounded panelBackground set
                // on the fragment's view in onViewCreated shows through.
                sheet.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ThemeManager tm = ThemeManager.getInstance(requireContext());
        FontManager fm = FontManager.getInstance(requireContext());
        view.setBackground(panelBackground(requireContext(), tm));
        // The fields assigned here are used below and in onStart without null checks, so each id
        // must exist in the inflated layout.
        topPanel = view.findViewById(2131364287);
        bottomPanel = view.findViewById(2131364286);
        nameInput = view.findViewById(2131362307);
        iconGrid = view.findViewById(2131362454);
        headerTitle = view.findViewById(2131364134);
        headerSubtitle = view.findViewById(2131364136);
        nameLabel = view.findViewById(2131364074);
        hintLabel = view.findViewById(2131364073);
        cancelButton = view.findViewById(2131362038);
        saveButton = view.findViewById(2131362039);
        sectionTitle = view.findViewById(2131364135);
        sectionHint = view.findViewById(2131364137);
        countLabel = view.findViewById(2131364028);
        iconFrame = view.findViewById(2131362415);
        iconPreview = view.findViewById(2131362743);
        descriptionInput = view.findViewById(2131362310);
        appList = view.findViewById(2131363276);
        clearButton = view.findViewById(2131362040);
        doneButton = view.findViewById(2131362041);

        // Two optional bars share one colour and a 2dp corner radius; an id that is missing from
        // the layout is simply skipped.
        int barColor = withAlpha(tm.getBackgroundColor(), 89);
        int barRadius = dpToPx(2f, requireContext());
        int[] barIds = {2131364258, 2131364259};
        for (int i = 0; i < 2; i++) {
            View bar = view.findViewById(barIds[i]);
            if (bar != null) {
                GradientDrawable d = T_2.l(0, barColor);
                d.setCornerRadius(barRadius);
                bar.setBackground(d);
            }
        }

        // Each text view styled here gets the FontManager typeface; its colour is either the theme
        // foreground or the background colour at partial alpha, where 153 is 60% and 140 is about
        // 55%.
        headerTitle.setTypeface(fm.getTypeface());
        headerTitle.setTextColor(tm.getForegroundColor());
        headerSubtitle.setTypeface(fm.getTypeface());
        headerSubtitle.setTextColor(withAlpha(tm.getBackgroundColor(), 153));
        nameLabel.setTypeface(fm.getTypeface());
        nameLabel.setTextColor(withAlpha(tm.getBackgroundColor(), 140));
        hintLabel.setTypeface(fm.getTypeface());
        hintLabel.setTextColor(withAlpha(tm.getBackgroundColor(), 140));
        nameInput.setTypeface(fm.getTypeface());
        nameInput.setTextColor(tm.getForegroundColor());
        nameInput.setHintTextColor(withAlpha(tm.getForegroundColor(), 89));
        nameInput.setBackground(searchBoxBackground(requireContext(), tm));
        cancelButton.setTypeface(fm.getTypeface());
        cancelButton.setTextColor(withAlpha(tm.getForegroundColor(), 153));
        saveButton.setTypeface(fm.getTypeface());
        saveButton.setTextColor(tm.getBackgroundColor());
        sectionTitle.setTypeface(fm.getTypeface());
        sectionTitle.setTextColor(tm.getForegroundColor());
        sectionHint.setTypeface(fm.getTypeface());
        sectionHint.setTextColor(withAlpha(tm.getBackgroundColor(), 153));
        countLabel.setTypeface(fm.getTypeface());
        countLabel.setTextColor(withAlpha(tm.getBackgroundColor(), 179));

        GradientDrawable frameBackground = new GradientDrawable();
        frameBackground.setShape(GradientDrawable.RECTANGLE);
        frameBackground.setColor(darkenColor(tm.getSubtextColor(), 0.1f));
        frameBackground.setStroke(dpToPx(0.5f, requireContext()), withAlpha(tm.getBackgroundColor(), 77));
        // The 22dp radius rounds the icon preview frame far more than the 8dp tiles and name
        // field.
        frameBackground.setCornerRadius(dpToPx(22f, requireContext()));
        iconFrame.setBackground(frameBackground);
        // SRC_IN recolours the preview icon's opaque pixels to the background colour at alpha 153
        // while keeping its shape.
        iconPreview.setColorFilter(withAlpha(tm.getBackgroundColor(), 153), PorterDuff.Mode.SRC_IN);
        descriptionInput.setTypeface(fm.getTypeface());
        descriptionInput.setTextColor(tm.getForegroundColor());
        descriptionInput.setHintTextColor(withAlpha(tm.getForegroundColor(), 89));
        clearButton.setTypeface(fm.getTypeface());
        clearButton.setTextColor(withAlpha(tm.getForegroundColor(), 153));
        doneButton.setTypeface(fm.getTypeface());
        doneButton.setTextColor(tm.getBackgroundColor());
        // This gives Done the same disabled look that updateDoneButton gives an empty selection.
        doneButton.setEnabled(false);
        doneButton.setAlpha(0.4f);

        // Icon picker: one tile per drawable, the current icon drawn as selected.
        iconGrid.removeAllViews();
        // The grid is cleared just above, so calling this again rebuilds it instead of adding a
        // second set of tiles.
        Context context = requireContext();
        int tileHeight = dpToPx(38f, context);
        int tileMargin = dpToPx(4f, context);
        // The bound of 16 equals the length of CATEGORY_ICONS, so each icon name gets exactly one
        // tile.
        for (int i = 0; i < 16; i++) {
            String icon = CATEGORY_ICONS[i];
            // getIdentifier returns 0 for a name with no matching drawable, in which case the tile
            // is built without an image instead of failing.
            int resId = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
            ThemeManager tileTheme = ThemeManager.getInstance(context);
            FrameLayout tile = new FrameLayout(context);
            // While selectedIcon still holds its initial value, the ic_cat_default tile is the one
            // drawn as selected.
            tile.setBackground(icon.equals(selectedIcon)
                    ? selectedChipBackground(context, tileTheme)
                    : unselectedChipBackground(context, tileTheme));
            tile.setClickable(true);
            tile.setFocusable(true);
            ImageView image = new ImageView(context);
            int imageSize = dpToPx(20f, context);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageSize, imageSize);
            imageParams.gravity = Gravity.CENTER;
            image.setLayoutParams(imageParams);
            if (resId != 0) {
                image.setImageResource(resId);
            }
            image.setColorFilter(tileTheme.getBackgroundColor(), PorterDuff.Mode.SRC_IN);
            tile.addView(image);
            tile.setOnClickListener(new ActionClickListener(this, 3, icon));
            GridLayout.LayoutParams tileParams = new GridLayout.LayoutParams();
            // A width of 0 with a column weight of 1 lets GridLayout share each row's width evenly
            // among the tiles; Integer.MIN_VALUE is GridLayout.UNDEFINED, so the grid places each
            // tile in the next free cell.
            tileParams.width = 0;
            tileParams.height = tileHeight;
            tileParams.columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1f);
            tileParams.setMargins(tileMargin, tileMargin, tileMargin, tileMargin);
            tile.setLayoutParams(tileParams);
            iconGrid.addView(tile);
        }

        cancelButton.setOnClickListener(new CategoryActionListener(this, 0));
        saveButton.setOnClickListener(new CategoryActionListener(this, 1));
        clearButton.setOnClickListener(new CategoryActionListener(this, 2));
        doneButton.setOnClickListener(new CategoryActionListener(this, 3));
        nameInput.addTextChangedListener(new SearchTextWatcher(this, 0));
        saveButton.setEnabled(false);
        saveButton.setAlpha(0.4f);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // themeResId comes from the base class, so the dialog is built with the sheet's theme.
        return new BackAwareDialog(this, requireContext(), themeResId);
    }

    /** Slides {@code from} out and {@code to} in; without animation it just swaps visibility. */
    public final void animateSwitch(View from, View to, int direction) {
        // The slide runs only when an activity is attached and the shared state is not active;
        // otherwise the panels swap at once, with from removed from the layout through GONE.
        if (getActivity() != null && !SharedState.get(getActivity()).active) {
            int width = requireView().getWidth();
            // A positive direction sends from off to the left and brings to in from the right, and
            // zero or negative mirrors this; with a 1080-pixel-wide view and direction 1, from
            // moves to -1080 and to starts at +1080.
            int exitX = direction > 0 ? -width : width;
            to.setTranslationX(direction <= 0 ? -width : width);
            // to must be visible before its slide to 0 starts, or the movement would not be seen;
            // from fades to alpha 0 over the same 220ms.
            to.setVisibility(View.VISIBLE);
            from.animate().translationX(exitX).alpha(0f).setDuration(220L)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new AnimationEndAction(from, 1)).start();
            T_2.u(to.animate().translationX(0f).setDuration(220L));
            return;
        }
        from.setVisibility(View.GONE);
        to.setVisibility(View.VISIBLE);
    }
}
