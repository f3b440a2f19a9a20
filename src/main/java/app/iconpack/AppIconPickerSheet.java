/*
 * Bottom-sheet fragment for choosing an icon source and a tint color for a single app, identified
 * by the "arg_package_name" argument. onViewCreated reads the saved color from IconColorStore's
 * prefs (key "color_" plus package) and the saved source from PreferenceStore's prefs (key =
 * package). It then builds the source chips and the 18-swatch grid, and queues three loader jobs
 * on a single-thread executor that onDestroyView shuts down. Swatch, chip and button clicks go to
 * listener objects that receive this fragment. The public refresh methods redraw everything from
 * selectedColor and currentChoice, compared against savedColor and savedChoice.
 */
package app.iconpack;

import audio.ShortcutRunnable;

import app.launcher.ui2.BackgroundTask;

import app.calculator.ActionClickListener;

import app.theme.FontManager;
import app.theme.ThemeManager;

import app.prime.flow.AppSettings;

import app.wallpaper.ui.SharedState;

import zennotec.launcher.opus.R;

import icons.IconColorStore;
import icons.PreferenceStore;

import tasks.DeferredTask;

import sheet.BaseSheetFragment;
import sheet.SheetDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppIconPickerSheet extends BaseSheetFragment {

    // 18 palette colors, laid out in rows of 6.
    public static final int[] COLORS = {
            0xFF00B4D8, 0xFF4EA8DE, 0xFF7B68EE, 0xFF9B5DE5, 0xFFC77DFF, 0xFFF472B6,
            0xFFFF6B6B, 0xFFFF8C42, 0xFFFFA500, 0xFFE5A100, 0xFFFBBF24, 0xFFA3E635,
            0xFF34D399, 0xFF2DD4BF, 0xFF22D3EE, 0xFF94A3B8, 0xFFE2E8F0, 0xFFFFFFFF
    };

    public ImageView appIcon;
    public FrameLayout iconContainer;
    public GradientDrawable customColorDrawable;
    public GradientDrawable iconContainerBackground;
    public GradientDrawable accentSwatchDrawable;

    public View customColorButton;
    public TextView customColorLabel;

    public GridLayout colorGrid;
    public TextView colorGridTitle;
    public View defaultButton;
    public View accentSwatch;
    public ImageView defaultCheckIcon;
    public TextView applyButton;
    public TextView manageSourcesButton;
    public LinearLayout sourcesRow;

    /**
     * Target app; when null or empty, onViewCreated dismisses the sheet before any view field is
     * assigned.
     */
    public String packageName;
    /**
     * Source key picked in this session. Chip selection, grid enabling and the dirty check all
     * treat null and "opus" as the same choice.
     */
    public String currentChoice;
    /**
     * Source as read from PreferenceStore when the sheet opened; updateApplyButton compares
     * currentChoice against it.
     */
    public String savedChoice;
    /**
     * Comes from theme.getBackgroundColor() and replaces the white swatch wherever a tint is
     * drawn.
     */
    public int accentColor;
    public int selectedColor;
    /**
     * A missing stored color reads as -1, and -1 as an int is 0xFFFFFFFF. So an app with no saved
     * color opens with the white swatch selected and the "default" label shown.
     */
    public int savedColor;

    /**
     * Keyed by palette color, so refreshColorViews can rebuild each swatch from its key alone.
     */
    public final HashMap<Integer, View> colorViews = new HashMap<>();
    /**
     * Maps each source key to its chip's icon view; adding the same key twice keeps only the later
     * view.
     */
    public final HashMap<String, ImageView> sourceViews = new HashMap<>();
    /**
     * Created anew in each onViewCreated and set back to null in onDestroyView, so it exists only
     * while the view does.
     */
    public ExecutorService executor;
    /**
     * Bound to the main looper, the only thread allowed to touch these views.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ─────────────────────────────────────────────────────────────────────
    //  Lifecycle
    // ─────────────────────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.OpusBottomSheet);
        // Read only once here. A missing arguments bundle leaves packageName null, which
        // onViewCreated treats as a reason to dismiss.
        packageName = arguments != null ? arguments.getString("arg_package_name") : null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                              ViewGroup container) {
        return inflater.inflate(R.layout.sheet_app_icon_picker, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (executor != null) {
            // shutdownNow interrupts the running job and drops queued ones, so no loader job keeps
            // working for a destroyed view. Nulling lets the next onViewCreated create a fresh
            // executor.
            executor.shutdownNow();
            executor = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.dialog;
        if (dialog instanceof SheetDialog) {
            View bottomSheet = ((SheetDialog) dialog)
                    .findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // Clears the container's own background so that only the inflated layout's
                // background is drawn.
                bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                // Peek height is 60% of the screen height; a 2400 px tall screen gives 1440 px.
                // The state is then forced to expanded so the sheet opens fully instead of
                // stopping at the peek.
                int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.60f);
                behavior.setPeekHeight(maxHeight);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Returns before any setup, so every view field stays null and onDestroyView finds no
        // executor to stop.
        if (packageName == null || packageName.isEmpty()) {
            dismiss();
            return;
        }

        Context context = requireContext();
        ThemeManager theme = ThemeManager.getInstance(context);
        FontManager fonts = FontManager.getInstance(context);
        view.setBackgroundColor(theme.getTextColor());

        accentColor = theme.getBackgroundColor();
        IconColorStore colorStore = IconColorStore.getInstance(context);
        int storedColor;
        if (packageName != null && !packageName.isEmpty()) {
            // getInt falls back to -1 when no color was ever stored for this package.
            storedColor = ((SharedPreferences) colorStore.prefs).getInt("color_".concat(packageName), -1);
        } else {
            storedColor = -1;
        }
        savedColor = storedColor;
        selectedColor = savedColor;
        PreferenceStore iconPackStore = PreferenceStore.getInstance(context);
        // Null here means no source was saved for this app, which the rest of the class treats
        // exactly like "opus".
        currentChoice = ((SharedPreferences) iconPackStore.prefs).getString(packageName, null);
        savedChoice = currentChoice;
        // One worker thread, so the three jobs queued below run strictly one after another in
        // submission order.
        executor = Executors.newSingleThreadExecutor();

        // Drag handle pill — accent-tinted
        View dragHandle = view.findViewById(R.id.aip_drag_handle);
        GradientDrawable pillDrawable = new GradientDrawable();
        pillDrawable.setCornerRadius(dpToPx(1.5f, context));
        pillDrawable.setColor(IconColorStore.scaleAlpha(theme.getBackgroundColor(), 0.35f));
        dragHandle.setBackground(pillDrawable);

        // App icon container
        iconContainer = view.findViewById(R.id.aip_icon_container);
        appIcon = view.findViewById(R.id.aip_app_icon);

        iconContainerBackground = new GradientDrawable();
        iconContainerBackground.setShape(GradientDrawable.RECTANGLE);
        iconContainerBackground.setCornerRadius(dpToPx(14f, context));
        iconContainerBackground.setColor(
                IconColorStore.scaleAlpha(accentColor, 0.08f));
        iconContainer.setBackground(iconContainerBackground);

        // Load actual app icon
        Drawable icon;
        try {
            icon = context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            int size = dpToPx(56, context);
            Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bm);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(0xFFFFFFFF);
            float r = size / 2f;
            c.drawCircle(r, r, r, p);
            icon = new BitmapDrawable(context.getResources(), bm);
        }
        appIcon.setImageDrawable(icon);

        // App name — bold font
        TextView appNameText = view.findViewById(R.id.aip_app_name);
        appNameText.setTypeface(fonts.getBoldFont());
        appNameText.setTextColor(theme.getBodyTextColor());
        // Keeps the raw package name when the label lookup fails or returns null.
        String appName = packageName;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(ai);
            if (label != null) appName = label.toString();
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        appNameText.setText(appName);

        // Package name suffix — lighter, smaller
        TextView packageNameText = view.findViewById(R.id.aip_package_name);
        packageNameText.setTypeface(fonts.getBoldFont());
        packageNameText.setTextColor(IconColorStore.scaleAlpha(theme.getBodyTextColor(), 0.35f));
        // Drop the first segment (e.g. "example.app" from "com.example.app")
        String shortPkg = packageName != null ? packageName : "";
        // Strips only when a dot exists and is not the last character. "a.b.c" becomes "b.c",
        // while "abc" and "abc." stay unchanged.
        int lastDot = shortPkg.indexOf('.');
        if (lastDot >= 0 && lastDot != shortPkg.length() - 1) {
            shortPkg = shortPkg.substring(lastDot + 1);
        }
        packageNameText.setText(shortPkg);

        // Custom color button
        customColorButton = view.findViewById(R.id.aip_custom_color_button);
        customColorDrawable = new GradientDrawable();
        customColorDrawable.setShape(GradientDrawable.OVAL);
        customColorButton.setBackground(customColorDrawable);

        customColorLabel = view.findViewById(R.id.aip_custom_color_label);
        customColorLabel.setTypeface(fonts.getBoldFont());
        customColorLabel.setTextColor(IconColorStore.scaleAlpha(theme.getBodyTextColor(), 0.55f));

        TextView customColorTitle = view.findViewById(R.id.aip_custom_color_title);
        customColorTitle.setTypeface(fonts.getBoldFont());
        customColorTitle.setTextColor(IconColorStore.scaleAlpha(theme.getBackgroundColor(), 0.55f));

        // Icon pack sources
        sourcesRow = view.findViewById(R.id.aip_sources_row);

        // The two fixed chips are added before any job is queued. addSourceOption inserts any
        // other key in front of the final child, which keeps Default last.
        addSourceOption(context, theme, fonts, "opus", "Opus", null);

        // "Default" source — the system default icon
        addSourceOption(context, theme, fonts, "system_default", "Default", null);

        // Queued only after sourcesRow and the two fixed chips exist; the jobs run in the order
        // listed here.
        executor.execute(new BackgroundTask(this, context, packageName, theme, 4));
        executor.execute(new DeferredTask(this, context, packageName));
        executor.execute(new ShortcutRunnable(this, context, packageName, theme, fonts, 3));

        // Color grid title
        colorGridTitle = view.findViewById(R.id.aip_color_grid_title);
        colorGridTitle.setTypeface(fonts.getBoldFont());
        colorGridTitle.setTextColor(IconColorStore.scaleAlpha(theme.getBackgroundColor(), 0.55f));

        // Color grid
        colorGrid = view.findViewById(R.id.aip_color_grid);
        colorGrid.removeAllViews();
        colorViews.clear();

        // Each swatch is 40 dp with 6 dp on every side, so a full row of six spans 6 × 52 = 312
        // dp.
        int lsize = dpToPx(40, context);
        int lhmargin = dpToPx(6, context);

        for (int i = 0; i < COLORS.length; i++) {
            final int color = COLORS[i];
            FrameLayout v = new FrameLayout(context);
            GridLayout.LayoutParams clp = new GridLayout.LayoutParams();
            clp.width = lsize;
            clp.height = lsize;
            clp.setMargins(lhmargin, lhmargin, lhmargin, lhmargin);
            // A column weight of 1 lets the six columns share any extra width in the grid.
            clp.columnSpec = GridLayout.spec(i % 6, 1, 1f);
            clp.rowSpec = GridLayout.spec(i / 6);
            v.setLayoutParams(clp);
            // A stored custom color that is not in COLORS leaves every swatch unchecked.
            boolean isSel = (color == selectedColor);
            setSwatchColor(context, v, color, isSel);
            v.setClickable(true);
            v.setFocusable(true);
            v.setOnClickListener(new ActionClickListener(color, 1, this));
            colorGrid.addView(v);
            // Registered so that refreshColorViews can redraw this swatch when the selection
            // changes.
            colorViews.put(color, v);
        }

        // Default button — resets to accent color
        defaultButton = view.findViewById(R.id.aip_default_button);
        accentSwatch = view.findViewById(R.id.aip_default_accent_swatch);
        defaultCheckIcon = view.findViewById(R.id.aip_default_check);
        accentSwatchDrawable = new GradientDrawable();
        accentSwatchDrawable.setShape(GradientDrawable.OVAL);
        // Shows the color the white swatch actually resolves to, so the Default button previews
        // the effective tint.
        accentSwatchDrawable.setColor(accentColor);
        accentSwatch.setBackground(accentSwatchDrawable);

        TextView defaultLabel = view.findViewById(R.id.aip_default_label);
        defaultLabel.setTypeface(fonts.getBoldFont());
        defaultLabel.setTextColor(IconColorStore.scaleAlpha(theme.getBodyTextColor(), 0.7f));

        defaultCheckIcon.setColorFilter(theme.getBackgroundColor());
        // Default, Manage sources and Apply share one listener class and are told apart by the
        // modes 2, 0 and 1.
        defaultButton.setOnClickListener(new SettingsClickListener(this, 2));

        // Bottom bar
        manageSourcesButton = view.findViewById(R.id.aip_manage_icon_sources);
        applyButton = view.findViewById(R.id.aip_apply_button);

        // "Manage icon sources" — bold
        manageSourcesButton.setTypeface(fonts.getBoldFont());
        manageSourcesButton.setTextColor(IconColorStore.scaleAlpha(theme.getBodyTextColor(), 0.6f));
        manageSourcesButton.setOnClickListener(new SettingsClickListener(this, 0));

        // Apply button — bold
        applyButton.setTypeface(fonts.getBoldFont());
        applyButton.setOnClickListener(new SettingsClickListener(this, 1));

        // Apply saved color
        applySelectedColor(selectedColor);
        refreshColorViews();
        updateEnabledState();

        updateApplyButton();

        // Premium lock
        boolean isPremium = AppSettings.getInstance(context).isPremium();
        TextView premiumBadge = view.findViewById(R.id.aip_premium_badge);
        // Only the root's direct children get an alpha change. Premium restores all of them to
        // fully opaque, while non-premium dims all but the badge to 45%.
        if (isPremium) {
            if (premiumBadge != null) premiumBadge.setVisibility(View.GONE);
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++)
                    vg.getChildAt(i).setAlpha(1f);
            }
        } else {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    child.setAlpha(child.getId() == R.id.aip_premium_badge ? 1f : 0.45f);
                }
            }
            if (premiumBadge != null) {
                float d = context.getResources().getDisplayMetrics().density;
                GradientDrawable badgeBg = T_2.k(
                        GradientDrawable.RECTANGLE);
                badgeBg.setCornerRadius(4 * d);
                badgeBg.setColor(0xFFD4A017);
                premiumBadge.setTypeface(fonts.getMediumFont());
                premiumBadge.setTextColor(0xFF000000);
                premiumBadge.setBackground(badgeBg);
                premiumBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Source chips with icon
    // ─────────────────────────────────────────────────────────────────────

    public final void addSourceOption(Context context, ThemeManager theme,
                                  FontManager fonts, String packageName,
                                  String label, Drawable icon) {
        // Returns silently when sourcesRow has not been assigned yet, as happens when
        // onViewCreated dismissed early.
        if (sourcesRow == null) return;
        // The "opus" chip counts as selected when no choice is saved; any other key must equal
        // currentChoice exactly.
        boolean isSelected = "opus".equals(packageName)
                ? (currentChoice == null || "opus".equals(currentChoice))
                : packageName.equals(currentChoice);

        // Chip container
        LinearLayout chip = new LinearLayout(context);
        int chipPadV = dpToPx(6, context);
        LinearLayout.LayoutParams chipLp = new LinearLayout.LayoutParams(
                dpToPx(72, context), dpToPx(84, context));
        // Adds spacing only between chips, never before the first one.
        if (sourcesRow.getChildCount() > 0)
            chipLp.setMarginStart(dpToPx(8, context));
        chip.setLayoutParams(chipLp);
        chip.setOrientation(LinearLayout.VERTICAL);
        chip.setGravity(Gravity.CENTER_HORIZONTAL);
        chip.setPadding(0, chipPadV, 0, dpToPx(4, context));
        // The source key is stored as the chip's tag, the same string used in sourceViews.
        chip.setTag(packageName);

        GradientDrawable chipBg = createChipBackground(context, theme, isSelected);
        chip.setBackground(chipBg);

        // Icon
        ImageView iconView = new ImageView(context);
        int iconSize = dpToPx(48, context);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconView.setLayoutParams(iconLp);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (icon != null) iconView.setImageDrawable(icon);
        chip.addView(iconView);
        // Registered even when icon is null, so the chip can show an icon that is set later
        // through this map.
        sourceViews.put(packageName, iconView);

        // Label below icon
        TextView labelView = new TextView(context);
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelView.setLayoutParams(labelLp);
        labelView.setText(label);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTypeface(fonts.getBoldFont());
        labelView.setTextColor(IconColorStore.scaleAlpha(
                theme.getBodyTextColor(), isSelected ? 0.85f : 0.4f));
        int lPadTop = dpToPx(3, context);
        labelView.setPadding(0, lPadTop, 0, 0);
        labelView.setSingleLine(true);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        chip.addView(labelView);

        chip.setClickable(true);
        chip.setFocusable(true);
        chip.setOnClickListener(new app.launcher.ui2.ActionClickListener(this, 15, packageName));

        // Opus first, system_default last, icon packs in between
        if ("opus".equals(packageName) || "system_default".equals(packageName) ||
            sourcesRow.getChildCount() <= 1) {
            sourcesRow.addView(chip);
        } else {
            // Insert before the last child
            sourcesRow.addView(chip, sourcesRow.getChildCount() - 1);
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Color swatch helpers
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Applies a color to a color-option swatch view.
     * Shows a white check icon when selected.
     */
    public static void setSwatchColor(Context context, FrameLayout swatch,
                                         int color, boolean selected) {
        // Clears the previous check icon first, so repeated calls from refreshColorViews never
        // stack ticks.
        swatch.removeAllViews();

        // Background
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(color);
        if (selected) {
            // A 2 dp white ring plus a centered 10 dp white tick mark the selected swatch.
            bg.setStroke(dpToPx(2, context), Color.WHITE);
        }
        swatch.setBackground(bg);

        // Check icon for selected
        if (selected) {
            ImageView check = new ImageView(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    dpToPx(10, context), dpToPx(10, context), Gravity.CENTER);
            check.setLayoutParams(lp);
            check.setImageResource(R.drawable.ic_tick);
            check.setColorFilter(Color.WHITE);
            swatch.addView(check);
        }
    }

    public static GradientDrawable createChipBackground(Context context,
                                                          ThemeManager theme,
                                                          boolean selected) {
        GradientDrawable bg = T_2.k(
                GradientDrawable.RECTANGLE);
        // The selected state raises the fill from 4% to 12% and the stroke from 18% to 70% of the
        // theme color.
        bg.setCornerRadius(dpToPx(8, context));
        bg.setColor(IconColorStore.scaleAlpha(theme.getBackgroundColor(), selected ? 0.12f : 0.04f));
        bg.setStroke(dpToPx(1, context), IconColorStore.scaleAlpha(theme.getBackgroundColor(), selected ? 0.7f : 0.18f));
        return bg;
    }

    /**
     * Refreshes all color swatch borders to reflect current selection.
     */
    public final void refreshColorViews() {
        Context context = requireContext();
        // Rebuilds all 18 swatches rather than only the old and new selection. A color matching no
        // palette entry checks none of them.
        for (Map.Entry<Integer, View> entry : colorViews.entrySet()) {
            int color = entry.getKey();
            boolean selected = (color == selectedColor);
            View v = entry.getValue();
            if (v instanceof FrameLayout) {
                setSwatchColor(context, (FrameLayout) v, color, selected);
            }
        }
    }

    /**
     * Applies the selected color: tints the app icon, updates the icon container
     * border + glow, and updates the custom button fill + label.
     * If selectedColor == 0xFFFFFFFF (white/default), uses the accent color instead.
     */
    public final void applySelectedColor(int color) {
        // White color swatch = remove custom override, use the app's accent color
        int effectiveColor = (color == 0xFFFFFFFF) ? accentColor : color;

        // Tint app icon with resolved color
        if (appIcon != null) {
            // SRC_IN paints effectiveColor wherever the icon has alpha, turning any icon into a
            // flat silhouette of that color.
            appIcon.setColorFilter(new PorterDuffColorFilter(effectiveColor, PorterDuff.Mode.SRC_IN));
        }

        // Update icon container background glow
        if (iconContainerBackground != null) {
            // The stroke width is rounded by dpToPx: 1.5 dp at density 2.625 is 3.94 px, which
            // rounds to 4 px.
            iconContainerBackground.setStroke(dpToPx(1.5f, requireContext()), effectiveColor);
            iconContainerBackground.setColor(
                    IconColorStore.scaleAlpha(effectiveColor, 0.08f));
        }

        // Update custom button
        if (customColorDrawable != null) {
            customColorDrawable.setColor(effectiveColor);
        }

        // Show "default" label when white is selected
        if (customColorLabel != null) {
            // The label and the check below test the raw color rather than effectiveColor, so only
            // the white swatch counts as default.
            customColorLabel.setText((color == 0xFFFFFFFF) ? "default" : "custom");
        }

        // Show check mark on default button when white is selected
        if (defaultCheckIcon != null) {
            defaultCheckIcon.setVisibility((color == 0xFFFFFFFF) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Gray out the color grid when an icon pack (other than Opus) is selected.
     */
    public final void updateEnabledState() {
        // The grid and the Default button stay active only for a null or "opus" choice. Otherwise
        // they drop to 28% alpha and their clickable flag is cleared.
        boolean iconPackActive = currentChoice == null
                || "opus".equals(currentChoice);
        float alpha = iconPackActive ? 1.0f : 0.28f;
        if (colorGridTitle != null) colorGridTitle.setAlpha(alpha);
        if (colorGrid != null) {
            colorGrid.setAlpha(alpha);
            for (int i = 0; i < colorGrid.getChildCount(); i++) {
                colorGrid.getChildAt(i).setClickable(iconPackActive);
            }
        }
        if (defaultButton != null) {
            defaultButton.setAlpha(alpha);
            defaultButton.setClickable(iconPackActive);
        }
    }

    /**
     * Enables/disables the Apply button based on whether the user has made any change.
     */
    public final void updateApplyButton() {
        // Needs an attached fragment and a non-null applyButton, so it must run only after
        // onViewCreated has finished its setup.
        Context ctx = requireContext();
        ThemeManager theme = ThemeManager.getInstance(ctx);
        // Both choices are normalised so that null and "opus" compare equal. A saved null with
        // current "opus" is not dirty, while a saved "opus" with current "pack.x" is.
        boolean dirty = (selectedColor != savedColor)
                || ((currentChoice == null || "opus".equals(currentChoice) ? "opus" : currentChoice).equals(savedChoice == null || "opus".equals(savedChoice) ? "opus" : savedChoice) == false);

        // Rounded button background
        GradientDrawable bg = T_2.k(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(dpToPx(18, ctx));
        if (dirty) {
            bg.setColor(IconColorStore.scaleAlpha(theme.getBackgroundColor(), 0.22f));
            bg.setStroke(dpToPx(1, ctx), IconColorStore.scaleAlpha(theme.getBackgroundColor(), 0.8f));
            applyButton.setTextColor(theme.getBackgroundColor());
        } else {
            bg.setColor(Color.TRANSPARENT);
            bg.setStroke(dpToPx(1, ctx), IconColorStore.scaleAlpha(theme.getBackgroundColor(), 0.4f));
            applyButton.setTextColor(IconColorStore.scaleAlpha(theme.getBackgroundColor(), 0.4f));
        }
        applyButton.setBackground(bg);

        // Enabled and clickable follow the dirty flag, so tapping Apply with no changes does
        // nothing.
        applyButton.setEnabled(dirty);
        applyButton.setClickable(dirty);
        SharedState state = SharedState.getInstance(ctx);
        float targetAlpha = dirty ? 1.0f : 0.6f;
        // While SharedState.active is set, the alpha jumps straight to its target; otherwise it
        // fades there over 180 ms.
        if (state.active) {
            applyButton.setAlpha(targetAlpha);
        } else {
            T_2.u(applyButton.animate().alpha(targetAlpha).setDuration(180));
        }
    }

    /**
     * Rounds to the nearest pixel: 14 dp at density 2.75 is 38.5, which becomes 39 px.
     */
    public static int dpToPx(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
