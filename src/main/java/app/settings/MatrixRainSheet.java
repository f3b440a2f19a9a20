/*
 * Builds a bottom sheet for editing the Matrix Rain background. onViewCreated loads the rain text,
 * size and color from preferences into fields, styles every view from ThemeManager and
 * FontManager, and wires the text watcher, seek bar and swatches to listener objects that are
 * handed this fragment and so reach its public fields and methods. updateSwatches and
 * refreshPreview redraw from those fields. The preview runs only between onResume and onPause and
 * is dropped in onDestroyView, while onStart re-attaches keyboard insets each time and opens the
 * sheet expanded.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import animated.LiveBackgroundPrefs;
import animated.MatrixRainView;
import app.calculator.ActionClickListener;
import app.dispatch.SheetStack;
import app.launcher.ui2.SearchTextWatcher2;
import app.launcher.util.LauncherUtils;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.wallpaper.ui.LiveBackgroundTask;
import zennotec.launcher.opus.R;
import androidx.datastore.preferences.protobuf.T_2;
import sheet.BaseSheetFragment;
import sheet.SheetDialog;

/**
 * Bottom-sheet editor for the Matrix Rain live background: a live preview of
 * the configured rain, the symbol text, a slider and the glow color.
 */
public class MatrixRainSheet extends BaseSheetFragment {

    /**
     * Created in onViewCreated and set to null in onDestroyView, so every later use checks for
     * null first.
     */
    public MatrixRainView preview;
    public EditText textInput;
    public TextView sizeLabel;
    public SeekBar sizeSeekBar;
    public LinearLayout swatchRow;
    public TextView doneButton;
    public LiveBackgroundTask liveTask;
    /**
     * Created with 0; here it only holds the keyboard-insets handle pushed in onStart.
     */
    public final SheetStack subscriptions = new SheetStack(0);

    public String text;
    /**
     * Holds the value from LiveBackgroundPrefs.getRainSize, shown on the seek bar and size label
     * and passed as the first argument to reconfigure.
     */
    public int speed;
    /**
     * 0 stands for the default swatch, and it is also the value used when "matrix_rain_color" is
     * absent from "opus_prefs".
     */
    public int color;
    public boolean changed = false;
    /** Set while the sheet itself fills its fields, so the text watcher only stores the text. */
    public boolean syncing;
    /** Run after a save, when a caller set it. */
    public Runnable onSaved;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the sheet's container attaches the returned view itself.
        return inflater.inflate(R.layout.sheet_matrix_rain, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context ctx = requireContext();
        ThemeManager theme = ThemeManager.getInstance(ctx);
        FontManager fonts = FontManager.getInstance(ctx);

        // The fields are reloaded on every onViewCreated, so values held only in fields are
        // replaced from preferences whenever the view is rebuilt.
        text = LiveBackgroundPrefs.getRainText(ctx);
        speed = LiveBackgroundPrefs.getRainSize(ctx);
        // Read straight from the "opus_prefs" shared preferences file rather than through
        // LiveBackgroundPrefs.
        color = ctx.getApplicationContext()
                .getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
                .getInt("matrix_rain_color", 0);

        // Sheet surface: rounded top corners, with a hairline border outside classic mode.
        boolean classic = theme.isClassic();
        GradientDrawable surface = T_2.k(0);
        // Alpha 245 of 255 leaves the surface about 96% opaque.
        surface.setColor(classic
                ? theme.getTintedOverlay(247)
                : withAlpha(theme.getTextColor(), 245));
        float topRadius = dpToPx(classic ? 24f : 16f);
        // The radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the first four values round the top corners.
        surface.setCornerRadii(
                new float[]{topRadius, topRadius, topRadius, topRadius, 0f, 0f, 0f, 0f});
        if (!classic) {
            // Math.max keeps the hairline at least 1 px: at a density of 0.75, 0.5 dp is 0.375 px,
            // rounds to 0, and is raised to 1.
            surface.setStroke(Math.max(1, dpToPx(0.5f)), withAlpha(theme.getBackgroundColor(), 51));
        }
        view.setBackground(surface);

        View dragHandle = view.findViewById(R.id.drag_handle);
        GradientDrawable handleBg = T_2.k(0);
        handleBg.setColor(withAlpha(theme.getBackgroundColor(), 89));
        handleBg.setCornerRadius(dpToPx(2f));
        dragHandle.setBackground(handleBg);

        TextView titleText = view.findViewById(R.id.title_text);
        titleText.setText(R.string.matrix_rain);
        titleText.setTypeface(fonts.getSystemRegularFont());
        titleText.setTextColor(theme.getBodyTextColor());

        TextView cancelText = view.findViewById(R.id.cancel_text);
        cancelText.setText(R.string.cancel);
        cancelText.setTypeface(fonts.getMediumFont());
        cancelText.setTextColor(withAlpha(theme.getBodyTextColor(), 153));
        cancelText.setOnClickListener(new MatrixRainClickListener(this, 0));

        // Live preview inside a rounded, clipped frame.
        FrameLayout previewFrame = view.findViewById(R.id.preview_container);
        GradientDrawable frameBg = T_2.k(0);
        frameBg.setCornerRadius(dpToPx(12f));
        frameBg.setColor(theme.getTextColor());
        frameBg.setStroke(dpToPx(1f), withAlpha(theme.getBackgroundColor(), 51));
        previewFrame.setBackground(frameBg);
        // Clipping to the outline keeps the preview's drawing inside the frame's rounded
        // background.
        previewFrame.setClipToOutline(true);

        preview = new MatrixRainView(ctx);
        // The preview gets the loaded values before it is attached, so it starts with the saved
        // settings.
        preview.reconfigure(speed, color, text);
        previewFrame.addView(preview, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The preview_label view takes the same caption style as the other section labels, with
        // the rain_content string.
        TextView provider = view.findViewById(R.id.preview_label);

        applyLabelStyle(R.string.rain_content, theme, fonts, provider);

        textInput = view.findViewById(R.id.rain_symbols_input);
        textInput.setTypeface(fonts.getBoldFont());
        textInput.setTextColor(theme.getBodyTextColor());
        textInput.setHintTextColor(withAlpha(theme.getBodyTextColor(), 89));

        // Field fill: the subtext color darkened by 8%.
        EditText field = textInput;
        GradientDrawable fieldBg = T_2.k(0);
        int bodyText = theme.getSubtextColor();
        // Clamping the constant leaves 0.08, so the factor is 0.92: a red channel of 200 becomes
        // round(184.0) = 184, while alpha is kept.
        float relShade = Math.max(0f, Math.min(1f, 0.08f));
        float shadeFactor = 1f - relShade;
        fieldBg.setColor(Color.argb(Color.alpha(bodyText),
                Math.round(Color.red(bodyText) * shadeFactor),
                Math.round(Color.green(bodyText) * shadeFactor),
                Math.round(Color.blue(bodyText) * shadeFactor)));
        fieldBg.setStroke(Math.max(1, dpToPx(0.5f)), withAlpha(theme.getBackgroundColor(), 77));
        fieldBg.setCornerRadius(dpToPx(8f));
        field.setBackground(fieldBg);
        // The text is set before the watcher is added, so this initial fill never reaches the
        // watcher.
        textInput.setText(text);
        textInput.addTextChangedListener(new SearchTextWatcher2(5, this));

        applyLabelStyle(R.string.rain_size, theme, fonts, (TextView) view.findViewById(R.id.size_caption));

        sizeLabel = view.findViewById(R.id.size_label);
        sizeLabel.setTypeface(fonts.getMediumFont());
        sizeLabel.setTextColor(withAlpha(theme.getBackgroundColor(), 179));

        sizeSeekBar = view.findViewById(R.id.size_seekbar);
        // SeekBar.setMin needs API 26; setProgress clamps any stored size into 6..28, while the
        // label below shows speed as it stands.
        sizeSeekBar.setMin(6);
        sizeSeekBar.setMax(28);
        ColorStateList seekTint = ColorStateList.valueOf(theme.getBackgroundColor());
        sizeSeekBar.setProgressTintList(seekTint);
        sizeSeekBar.setThumbTintList(seekTint);
        sizeSeekBar.setProgressBackgroundTintList(
                ColorStateList.valueOf(withAlpha(theme.getBackgroundColor(), 51)));

        // Progress is set before the listener is registered, so the initial position does not call
        // the handler.
        sizeSeekBar.setProgress(speed);
        if (sizeLabel != null) sizeLabel.setText(String.valueOf(speed));
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeHandler(0, this));

        applyLabelStyle(R.string.glow_color, theme, fonts, (TextView) view.findViewById(R.id.color_caption));

        swatchRow = view.findViewById(R.id.color_swatch_row);
        // Clearing first keeps the layout updateSwatches relies on: child 0 is the default swatch
        // and child i shows rainColors[i - 1].
        swatchRow.removeAllViews();

        // Default swatch first, then one per palette color.
        TextView defaultSwatch = new TextView(ctx);
        defaultSwatch.setText(R.string.default_color);
        defaultSwatch.setTypeface(fonts.getMediumFont());
        defaultSwatch.setTextSize(11f);
        defaultSwatch.setGravity(Gravity.CENTER);
        defaultSwatch.setPadding(dpToPx(14f), 0, dpToPx(14f), 0);
        LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(34f));
        defaultParams.rightMargin = dpToPx(10f);
        defaultSwatch.setLayoutParams(defaultParams);
        defaultSwatch.setOnClickListener(new MatrixRainClickListener(this, 2));
        swatchRow.addView(defaultSwatch);

        // Each palette swatch gets an ActionClickListener built with its color, 2 and this
        // fragment.
        for (int c : LiveBackgroundPrefs.rainColors) {
            View swatch = new View(ctx);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    dpToPx(34f), dpToPx(34f));
            params.rightMargin = dpToPx(10f);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(new ActionClickListener(c, 2, this));
            swatchRow.addView(swatch);
        }
        // Paints the selection state once all swatch children exist.
        updateSwatches();

        doneButton = view.findViewById(R.id.done_text);
        doneButton.setTypeface(fonts.getRegularFont());
        GradientDrawable doneBg = new GradientDrawable();
        doneBg.setShape(GradientDrawable.RECTANGLE);
        doneBg.setCornerRadius(dpToPx(24f));
        doneBg.setColor(theme.getBackgroundColor());
        doneButton.setBackground(doneBg);
        // The done label is always the opaque near-black 0xFF0A0A0A, whatever the theme.
        doneButton.setTextColor(0xFF0A0A0A);
        doneButton.setOnClickListener(new MatrixRainClickListener(this, 1));
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can return null; the instanceof test below is then false, but the insets call
        // still receives it.
        Dialog dialog = getDialog();
        // The keyboard-insets handle is released by subscriptions.dismissAll() in onDestroyView,
        // and the one before by a later onStart.
        subscriptions.dismissAll();
        subscriptions.push(LauncherUtils.attachKeyboardInsets(dialog, textInput, null));
        if (dialog instanceof SheetDialog) {
            // Open the sheet expanded on a transparent container.
            View activeCtrl = ((SheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
            if (activeCtrl != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(activeCtrl);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // With skipCollapsed, dragging the sheet down hides it instead of stopping at the
                // collapsed height.
                behavior.setSkipCollapsed(true);
                // The container's own background is cleared so the rounded surface set in
                // onViewCreated shows its corners.
                activeCtrl.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * Shared caption style: uppercase text, 0.08 em letter spacing, and the theme background color
     * at alpha 140 of 255, about 55%.
     */
    public static void applyLabelStyle(int labelRes, ThemeManager theme, FontManager fonts, TextView target) {
        target.setText(labelRes);
        target.setTypeface(fonts.getMediumFont());
        target.setTextColor(withAlpha(theme.getBackgroundColor(), 140));
        target.setAllCaps(true);
        target.setLetterSpacing(0.08f);
    }

    /**
     * Reflect the current glow color / default selection on the swatches.
     */
    public void updateSwatches() {
        Context ctx = getContext();
        // Returns early when called before the row exists or after the fragment has detached.
        if (ctx == null || swatchRow == null) return;
        ThemeManager theme = ThemeManager.getInstance(ctx);
        for (int i = 0; i < swatchRow.getChildCount(); i++) {
            View child = swatchRow.getChildAt(i);
            // The TextView cast holds only because onViewCreated adds the default swatch first.
            if (i == 0) {
                boolean selected = color == 0;
                GradientDrawable bg = T_2.k(0);
                bg.setCornerRadius(dpToPx(17f));
                bg.setColor(selected ? withAlpha(theme.getBackgroundColor(), 51) : Color.TRANSPARENT);
                bg.setStroke(dpToPx(selected ? 2f : 1f),
                        selected
                                ? theme.getBackgroundColor()
                                : withAlpha(theme.getBackgroundColor(), 102));
                child.setBackground(bg);
                ((TextView) child).setTextColor(selected
                        ? theme.getBackgroundColor()
                        : withAlpha(theme.getBodyTextColor(), 153));
            } else {
                // Offset by one for the default swatch: i = 1 reads rainColors[0].
                int swatchColor = LiveBackgroundPrefs.rainColors[i - 1];
                boolean selected = color == swatchColor;
                GradientDrawable bg = T_2.l(
                        GradientDrawable.OVAL, swatchColor);
                bg.setStroke(dpToPx(selected ? 2f : 1f),
                        selected
                                ? theme.getBodyTextColor()
                                : withAlpha(theme.getBodyTextColor(), 46));
                child.setBackground(bg);
                // The selected color swatch is drawn 8% larger than the rest.
                child.setScaleX(selected ? 1.08f : 1f);
                child.setScaleY(selected ? 1.08f : 1f);
            }
        }
    }

    /** Re-render the live preview from the current selections. */
    public void refreshPreview() {
        if (preview == null) return;
        // Settings are refreshed first, then the current speed, color and text are applied.
        preview.refreshSettings();
        preview.reconfigure(speed, color, text);
    }

    public static int withAlpha(int color, int alpha) {
        // Keeps the RGB bits and replaces the alpha: withAlpha(0xFF112233, 51) gives 0x33112233,
        // and the mask turns an alpha of 256 into 0.
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    public int dpToPx(float dp) {
        // 0.5 dp at a density of 2.625 is 1.3125 px, which rounds to 1.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                requireContext().getResources().getDisplayMetrics()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The active check keeps a preview that is already running from being started again.
        if (preview != null && !preview.active) preview.start();
    }

    @Override
    public void onPause() {
        // The preview stops before the superclass pauses.
        if (preview != null && preview.active) preview.stop();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Releases the insets handle, then stops and drops the preview so it is not kept after the
        // view is gone.
        subscriptions.dismissAll();
        if (preview != null && preview.active) preview.stop();
        preview = null;
        super.onDestroyView();
    }
}
