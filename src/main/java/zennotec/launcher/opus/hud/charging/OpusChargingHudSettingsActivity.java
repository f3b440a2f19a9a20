/*
 * Hosts the settings screen for the charging HUD: it binds the layout's views, styles them from
 * ThemeManager and FontManager, and wires clicks and switch changes to listener objects that
 * receive this activity plus an index. onResume reads the stored auto-dismiss delay, ambient delay
 * and the two boolean options from the "opus_prefs" SharedPreferences file and shows them in the
 * rows. While resumed, the activity is registered with ThemeManager, so a theme change re-runs
 * applyTheme, which can be called any number of times because it rebuilds every drawable and tint.
 * showTimeoutPicker builds a bottom sheet of radio rows from parallel value and label arrays, and
 * reports the tapped value through a ToggleTarget.
 */
package zennotec.launcher.opus.hud.charging;

import app.charging.hud.PreferenceToggleListener;
import app.charging.hud.SettingsClickListener;
import app.charging.hud.ToggleTarget;
import app.settings.InsetsListener;
import app.support.AppUtils;
import app.theme.FontManager;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import viewtree.ViewInsets;
import app.wallpaper.ui.HudOptionClickListener;
import app.wallpaper.ui.SharedState;

import androidx.core.graphics.ColorUtils;

import host.HostActivity;

import sheet.SheetDialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.datastore.preferences.protobuf.T_2;

/**
 * Every view field may be null, because each findViewById result is null-checked before use rather
 * than assumed to exist in the layout.
 */
public final class OpusChargingHudSettingsActivity extends HostActivity implements ThemeSelectionListener {
    public View dividerBottom;
    public View dividerMiddle;
    public View dividerTop;
    public TextView telemetryLabel;
    public TextView ttfLabel;
    public TextView ambientLabel;
    public ImageView closeIcon;
    public View dismissButton;
    public SwitchCompat telemetrySwitch;
    public SwitchCompat ttfSwitch;
    public View headerDivider;
    public TextView dismissRowTitle;
    public TextView dismissRowValue;
    public TextView ambientRowTitle;
    public TextView ambientRowValue;
    public TextView telemetryRowTitle;
    public TextView telemetryRowValue;
    public TextView ttfRowTitle;
    public TextView ttfRowValue;
    public ImageView dismissRowIcon;
    public ImageView ambientRowIcon;
    public LinearLayout dismissRow;
    public LinearLayout ambientRow;
    public LinearLayout telemetryRow;
    public LinearLayout ttfRow;

    /**
     * DISMISS_DELAYS_MS and DISMISS_DELAY_LABELS are parallel arrays, so index i of one must
     * describe index i of the other; 0 ms is paired with "never", and 300000 ms is paired with
     * "after 5 minutes".
     */
    public static final long[] DISMISS_DELAYS_MS = {0L, 30000L, 60000L, 300000L};
    public static final String[] DISMISS_DELAY_LABELS = {"never", "after 30 seconds", "after 1 minute", "after 5 minutes"};
    /**
     * AMBIENT_DELAYS_MS and AMBIENT_DELAY_LABELS are parallel in the same way, and must keep equal
     * lengths, because onResume and showTimeoutPicker index both arrays with one counter.
     */
    public static final long[] AMBIENT_DELAYS_MS = {0L, 5000L, 8000L, 15000L, 20000L, 30000L};
    public static final String[] AMBIENT_DELAY_LABELS = {"never", "after 5 seconds", "after 8 seconds", "after 15 seconds", "after 20 seconds", "after 30 seconds"};

    public TextView headerTitle;
    public TextView dismissHeader;
    public TextView dismissButtonLabel;
    public TextView previewLabel1;
    public TextView previewLabel2;
    public TextView previewLabel3;
    public TextView previewLabel4;
    public LinearLayout previewCard1;
    public LinearLayout previewCard2;
    public LinearLayout previewCard3;
    public LinearLayout previewCard4;
    public View rootView;
    public ImageView backButton;

    /**
     * Fonts are applied before applyTheme, and click listeners are attached only after the views
     * are themed, so no row is clickable before it is styled.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLightStatusBar(getWindow(), false);
        ThemeManager.applyNavBarStyle(getWindow());
        setContentView(zennotec.launcher.opus.R.layout.activity_opus_charging_hud_settings);

        rootView = findViewById(zennotec.launcher.opus.R.id.opus_settings_root);
        backButton = findViewById(zennotec.launcher.opus.R.id.opus_settings_back);
        headerTitle = findViewById(zennotec.launcher.opus.R.id.opus_settings_title);
        headerDivider = findViewById(zennotec.launcher.opus.R.id.opus_settings_divider);
        previewLabel1 = findViewById(zennotec.launcher.opus.R.id.opus_preview_label_1);
        previewLabel2 = findViewById(zennotec.launcher.opus.R.id.opus_preview_label_2);
        previewLabel3 = findViewById(zennotec.launcher.opus.R.id.opus_preview_label_3);
        previewLabel4 = findViewById(zennotec.launcher.opus.R.id.opus_preview_label_4);
        previewCard1 = findViewById(zennotec.launcher.opus.R.id.opus_preview_card_1);
        previewCard2 = findViewById(zennotec.launcher.opus.R.id.opus_preview_card_2);
        previewCard3 = findViewById(zennotec.launcher.opus.R.id.opus_preview_card_3);
        previewCard4 = findViewById(zennotec.launcher.opus.R.id.opus_preview_card_4);
        dismissHeader = findViewById(zennotec.launcher.opus.R.id.opus_dismiss_header);
        dismissButton = findViewById(zennotec.launcher.opus.R.id.opus_dismiss_button);
        dismissButtonLabel = findViewById(zennotec.launcher.opus.R.id.opus_dismiss_button_label);
        dismissRow = findViewById(zennotec.launcher.opus.R.id.opus_dismiss_row);
        dismissRowTitle = findViewById(zennotec.launcher.opus.R.id.opus_dismiss_row_title);
        dismissRowValue = findViewById(zennotec.launcher.opus.R.id.opus_dismiss_row_value);
        dismissRowIcon = findViewById(zennotec.launcher.opus.R.id.opus_dismiss_row_icon);
        ambientRow = findViewById(zennotec.launcher.opus.R.id.opus_ambient_row);
        ambientRowTitle = findViewById(zennotec.launcher.opus.R.id.opus_ambient_row_title);
        ambientRowValue = findViewById(zennotec.launcher.opus.R.id.opus_ambient_row_value);
        ambientRowIcon = findViewById(zennotec.launcher.opus.R.id.opus_ambient_row_icon);
        dividerTop = findViewById(zennotec.launcher.opus.R.id.opus_divider_top);
        telemetryRow = findViewById(zennotec.launcher.opus.R.id.opus_telemetry_row);
        telemetryRowTitle = findViewById(zennotec.launcher.opus.R.id.opus_telemetry_row_title);
        telemetryRowValue = findViewById(zennotec.launcher.opus.R.id.opus_telemetry_row_value);
        telemetrySwitch = findViewById(zennotec.launcher.opus.R.id.opus_telemetry_toggle);
        dividerMiddle = findViewById(zennotec.launcher.opus.R.id.opus_divider_middle);
        ttfRow = findViewById(zennotec.launcher.opus.R.id.opus_ttf_row);
        ttfRowTitle = findViewById(zennotec.launcher.opus.R.id.opus_ttf_row_title);
        ttfRowValue = findViewById(zennotec.launcher.opus.R.id.opus_ttf_row_value);
        ttfSwitch = findViewById(zennotec.launcher.opus.R.id.opus_ttf_toggle);
        telemetryLabel = findViewById(zennotec.launcher.opus.R.id.opus_telemetry_label);
        dividerBottom = findViewById(zennotec.launcher.opus.R.id.opus_divider_bottom);
        closeIcon = findViewById(zennotec.launcher.opus.R.id.opus_ambient_close_icon);
        ttfLabel = findViewById(zennotec.launcher.opus.R.id.opus_ttf_label);
        ambientLabel = findViewById(zennotec.launcher.opus.R.id.opus_ambient_label);

        // The insets listener receives the screen density, so any padding it applies from window
        // insets can be scaled from dp to pixels.
        final float density = getResources().getDisplayMetrics().density;
        ViewInsets.setOnApplyWindowInsetsListener(rootView, new InsetsListener(this, density, 1));

        // Titles, the dismiss button label and the TTF label use the title face; row titles use
        // the body face; preview labels, headers and row values use the caption face.
        FontManager fm = FontManager.getInstance(this);
        applyTypeface(headerTitle, fm.getTitleTypeface());
        applyTypeface(previewLabel1, fm.getCaptionTypeface());
        applyTypeface(previewLabel2, fm.getCaptionTypeface());
        applyTypeface(previewLabel3, fm.getCaptionTypeface());
        applyTypeface(previewLabel4, fm.getCaptionTypeface());
        applyTypeface(dismissHeader, fm.getCaptionTypeface());
        applyTypeface(dismissButtonLabel, fm.getTitleTypeface());
        applyTypeface(dismissRowTitle, fm.getBodyTypeface());
        applyTypeface(ambientRowTitle, fm.getBodyTypeface());
        applyTypeface(telemetryRowTitle, fm.getBodyTypeface());
        applyTypeface(ttfRowTitle, fm.getBodyTypeface());
        applyTypeface(dismissRowValue, fm.getCaptionTypeface());
        applyTypeface(ambientRowValue, fm.getCaptionTypeface());
        applyTypeface(telemetryRowValue, fm.getCaptionTypeface());
        applyTypeface(ttfRowValue, fm.getCaptionTypeface());
        applyTypeface(telemetryLabel, fm.getCaptionTypeface());
        applyTypeface(ttfLabel, fm.getTitleTypeface());
        applyTypeface(ambientLabel, fm.getCaptionTypeface());

        applyTheme();

        // The integer passed to SettingsClickListener selects which action a click triggers: 0 for
        // back, 1 for the dismiss button, 2 and 3 for the delay rows, and 4 and 5 for the toggle
        // rows.
        if (backButton != null) {
            backButton.setOnClickListener(new SettingsClickListener(this, 0));
        }

        if (dismissButton != null) {
            dismissButton.setOnClickListener(new SettingsClickListener(this, 1));
        }

        if (dismissRow != null) {
            dismissRow.setOnClickListener(new SettingsClickListener(this, 2));
        }

        if (ambientRow != null) {
            ambientRow.setOnClickListener(new SettingsClickListener(this, 3));
        }

        // A toggle row gets a click listener only when its switch exists, because the switch is
        // what receives the toggle change; PreferenceToggleListener index 0 belongs to the
        // telemetry switch and index 1 to the TTF switch.
        if (telemetrySwitch != null) {
            telemetrySwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, 0));
            if (telemetryRow != null) {
                telemetryRow.setOnClickListener(new SettingsClickListener(this, 4));
            }
        }

        if (ttfSwitch != null) {
            ttfSwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, 1));
            if (ttfRow != null) {
                ttfRow.setOnClickListener(new SettingsClickListener(this, 5));
            }
        }

        // The fade transition is applied only on a fresh launch (no saved state) and when
        // SharedState is not active, so a recreation after rotation or process restore does not
        // replay it.
        if (savedInstanceState == null && !SharedState.getInstance(this).active) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Null on either side is ignored, so a missing view or an unavailable typeface leaves the
     * view's current font in place.
     */
    public static void applyTypeface(TextView v, Typeface tf) {
        if (v != null && tf != null) v.setTypeface(tf);
    }

    /**
     * Values are read on every resume rather than once in onCreate, so a change stored while the
     * screen was hidden shows up when the user returns.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ThemeManager.getInstance(this).addListener(this);
        
        // Sync values from prefs; unknown values fall back to the first entry
        long dismissMs = getSharedPreferences("opus_prefs", Context.MODE_PRIVATE).getLong("opus.pref.charging_hud_auto_dismiss_ms", 30000L);
        // The loop looks for an exact millisecond match; the 30000 default finds index 1, which
        // shows "after 30 seconds".
        if (dismissRowValue != null) {
            String dismissLabel = DISMISS_DELAY_LABELS[0];
            for (int i = 0; i < DISMISS_DELAYS_MS.length; i++) {
                if (DISMISS_DELAYS_MS[i] == dismissMs) {
                    dismissLabel = DISMISS_DELAY_LABELS[i];
                    break;
                }
            }
            dismissRowValue.setText(dismissLabel);
        }

        // The ambient default of 20000 matches index 4, which shows "after 20 seconds"; a stored
        // 45000 would match nothing and show "never".
        long ambientMs = getSharedPreferences("opus_prefs", Context.MODE_PRIVATE).getLong("opus.pref.charging_hud_ambient_delay_ms", 20000L);
        if (ambientRowValue != null) {
            String ambientText = AMBIENT_DELAY_LABELS[0];
            for (int i = 0; i < AMBIENT_DELAYS_MS.length; i++) {
                if (AMBIENT_DELAYS_MS[i] == ambientMs) {
                    ambientText = AMBIENT_DELAY_LABELS[i];
                    break;
                }
            }
            ambientRowValue.setText(ambientText);
        }

        // setChecked runs while the PreferenceToggleListener is attached, so restoring the state
        // here can also trigger that listener.
        if (telemetrySwitch != null) {
            telemetrySwitch.setChecked(getSharedPreferences("opus_prefs", Context.MODE_PRIVATE).getBoolean("opus.pref.charging_hud_show_telemetry", true));
        }
        if (ttfSwitch != null) {
            ttfSwitch.setChecked(getSharedPreferences("opus_prefs", Context.MODE_PRIVATE).getBoolean("opus.pref.charging_hud_show_ttf", true));
        }
    }

    /**
     * Removing the listener here balances the addListener in onResume, so ThemeManager does not
     * call a paused activity.
     */
    @Override
    public final void onPause() {
        super.onPause();
        ThemeManager.getInstance(this).removeListener(this);
    }

    @Override
    public final void onThemeSelected(ThemeEvent event) {
        applyTheme();
    }

    /**
     * Colors come from ThemeManager on each call and are mixed with fixed alpha fractions through
     * withAlpha, so one background color produces the header divider (0.2), kicker and caption
     * text (0.55), row values (0.85) and icons (0.4).
     */
    public final void applyTheme() {
        ThemeManager tm = ThemeManager.getInstance(this);
        int bg = tm.getBackgroundColor();
        int text = tm.getTextColor();
        int subtext = tm.getSubtextColor();
        int body = tm.getBodyTextColor();
        tm.getHintTextColor();
        float density = getResources().getDisplayMetrics().density;

        if (rootView != null) rootView.setBackgroundColor(text);
        if (backButton != null) backButton.setColorFilter(body, PorterDuff.Mode.SRC_IN);
        if (headerTitle != null) headerTitle.setTextColor(body);
        if (headerDivider != null) headerDivider.setBackgroundColor(withAlpha(bg, 0.2f));

        // All four preview labels share one kicker color, computed once before the loop.
        int kickerColor = withAlpha(bg, 0.55f);
        TextView[] previewLabels = {previewLabel1, previewLabel2, previewLabel3, previewLabel4};
        for (TextView tv : previewLabels) if (tv != null) tv.setTextColor(kickerColor);

        // Each card gets its own new drawable, then a 14 dp corner radius and a 1 dp stroke at
        // 0.08 alpha; at density 2 that is a 28 px radius and a 2 px stroke.
        LinearLayout[] previewCards = {previewCard1, previewCard2, previewCard3, previewCard4};
        for (View v : previewCards) {
            if (v != null) {
                GradientDrawable d = T_2.l(0, subtext);
                d.setCornerRadius(14f * density);
                d.setStroke((int)(1f * density), withAlpha(bg, 0.08f));
                v.setBackground(d);
            }
        }

        if (dismissHeader != null) dismissHeader.setTextColor(withAlpha(bg, 0.55f));
        // The dismiss button is an outlined pill: a 0.15-alpha fill, a 1.5 dp stroke at 0.5 alpha,
        // and a 23 dp corner radius.
        if (dismissButton != null) {
            GradientDrawable btnBg = T_2.k(0);
            btnBg.setColor(withAlpha(bg, 0.15f));
            btnBg.setStroke((int)(1.5f * density), withAlpha(bg, 0.5f));
            btnBg.setCornerRadius(density * 23f);
            dismissButton.setBackground(btnBg);
        }
        if (dismissButtonLabel != null) dismissButtonLabel.setTextColor(bg);

        TextView[] rowTitles = {dismissRowTitle, ambientRowTitle, telemetryRowTitle, ttfRowTitle};
        for (TextView tv : rowTitles) if (tv != null) tv.setTextColor(body);

        // The two delay values are drawn at 0.85 alpha and the two toggle descriptions at 0.55
        // alpha, so a chosen delay reads brighter than explanatory text.
        TextView[] rowValues = {dismissRowValue, ambientRowValue};
        for (TextView tv : rowValues) if (tv != null) tv.setTextColor(withAlpha(bg, 0.85f));

        TextView[] labelColors = {telemetryRowValue, ttfRowValue};
        for (TextView tv : labelColors) if (tv != null) tv.setTextColor(withAlpha(bg, 0.55f));

        int rowIconColor = withAlpha(bg, 0.4f);
        if (dismissRowIcon != null) dismissRowIcon.setColorFilter(rowIconColor, PorterDuff.Mode.SRC_IN);
        if (ambientRowIcon != null) ambientRowIcon.setColorFilter(rowIconColor, PorterDuff.Mode.SRC_IN);

        // Alpha 10 out of 255 makes the row dividers a faint white line whatever the theme.
        int dividerColor = ColorUtils.setAlphaComponent(Color.WHITE, 10);
        View[] dividers = {dividerTop, dividerMiddle, dividerBottom};
        for (View d : dividers) if (d != null) d.setBackgroundColor(dividerColor);
        
        if (telemetryLabel != null) telemetryLabel.setTextColor(withAlpha(bg, 0.85f));
        if (closeIcon != null) closeIcon.setColorFilter(bg, PorterDuff.Mode.SRC_IN);
        if (ttfLabel != null) ttfLabel.setTextColor(body);
        if (ambientLabel != null) ambientLabel.setTextColor(withAlpha(bg, 0.55f));

        tintSwitch(telemetrySwitch, bg);
        tintSwitch(ttfSwitch, bg);

        // Only the two delay rows get the theme's selectableItemBackground as a foreground ripple;
        // the toggle rows keep the look set in the layout.
        View[] rows = {dismissRow, ambientRow};
        for (View row : rows) {
            if (row != null) {
                TypedValue tv = new TypedValue();
                getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
                row.setForeground(getResources().getDrawable(tv.resourceId, getTheme()));
            }
        }
    }

    /**
     * The checked state uses the full color for the thumb and 0.35 alpha for the track; the
     * unchecked state uses 0.5 and 0.12. With a null switch, nothing is tinted.
     */
    public static void tintSwitch(SwitchCompat sw, int color) {
        if (sw == null) return;
        int[][] states = { new int[]{ android.R.attr.state_checked }, new int[]{ -android.R.attr.state_checked } };
        sw.setTrackTintList(new ColorStateList(states, new int[]{ withAlpha(color, 0.35f), withAlpha(color, 0.12f) }));
        sw.setThumbTintList(new ColorStateList(states, new int[]{ color, withAlpha(color, 0.5f) }));
    }

    /**
     * The fraction is scaled to a 0 to 255 alpha by truncation, replacing the color's own alpha:
     * 0.55 gives 140, 0.85 gives 216, and 1.0 gives 255. Callers here pass fractions from 0 to 1.
     */
    public static int withAlpha(int c, float a) {
        return ColorUtils.setAlphaComponent(c, (int)(a * 255f));
    }

    /**
     * labels must have at least as many entries as values, because each row reads labels[i]; if
     * current matches no value, every radio is drawn unselected.
     */
    public final void showTimeoutPicker(String title, long[] values, String[] labels, long current, ToggleTarget listener) {
        ThemeManager tm = ThemeManager.getInstance(this);
        FontManager fm = FontManager.getInstance(this);
        final int bg = tm.getBackgroundColor();
        final int body = tm.getBodyTextColor();
        final int subtext = tm.getSubtextColor();
        final float density = getResources().getDisplayMetrics().density;

        // The sheet is created before the rows, because each row's click listener needs a
        // reference to it.
        SheetDialog sheet = new SheetDialog(this, 0);
        // BottomSheetDialog reads the theme's enableEdgeToEdge into its edge-to-edge flag itself.

        View sheetView = LayoutInflater.from(this).inflate(zennotec.launcher.opus.R.layout.container_charging_hud_settingsmenu_1, null, false);
        // The rounded card drawable sits on the inflated view itself; the sheet's own container is
        // made transparent later, so these corners are what shows.
        GradientDrawable cardDrawable = T_2.l(0, subtext);
        float r = 16f * density;
        // Only the top corners are rounded
        cardDrawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        sheetView.setBackground(cardDrawable);

        // The drag handle, when present in the layout, becomes a 0.3-alpha bar with a 2 dp radius.
        View handle = sheetView.findViewById(zennotec.launcher.opus.R.id.drag_handle);
        if (handle != null) {
            GradientDrawable dragColor = T_2.k(0);
            dragColor.setColor(withAlpha(bg, 0.3f));
            dragColor.setCornerRadius(2f * density);
            handle.setBackground(dragColor);
        }

        TextView pickerTitle = sheetView.findViewById(zennotec.launcher.opus.R.id.picker_title);
        if (pickerTitle != null) {
            pickerTitle.setText(title);
            pickerTitle.setTextColor(body);
            applyTypeface(pickerTitle, fm.getTitleTypeface());
        }

        // The container is cleared first, so only the rows built from values remain, one per array
        // index.
        LinearLayout optionsContainer = sheetView.findViewById(zennotec.launcher.opus.R.id.picker_options);
        if (optionsContainer != null) {
            optionsContainer.removeAllViews();
            for (int i = 0; i < values.length; i++) {
                long val = values[i];
                String label = labels[i];
                // A row is selected only on exact equality with current, so at most one radio is
                // filled when values holds no duplicates.
                boolean isSelected = (val == current);

                LinearLayout row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                // Each row fills the width (-1 is MATCH_PARENT) at 52 dp tall, with side padding
                // equal to the 16 dp sheet corner radius.
                LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(-1, (int)(density * 52f));
                row.setLayoutParams(rowLp);
                int pad = (int) r;
                row.setPadding(pad, 0, pad, 0);
                row.setClickable(true);
                row.setFocusable(true);
                TypedValue tv = new TypedValue();
                getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
                row.setBackground(getResources().getDrawable(tv.resourceId, getTheme()));

                TextView tvLabel = new TextView(this);
                tvLabel.setText(label);
                tvLabel.setTextSize(14f);
                tvLabel.setLetterSpacing(0.01f);
                tvLabel.setTextColor(body);
                applyTypeface(tvLabel, fm.getBodyTypeface());
                // Weight 1 with zero width makes the label take all space left of the radio, which
                // keeps the radio at the row's right edge.
                LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(0, -2, 1f);
                tvLabel.setLayoutParams(tlp);
                row.addView(tvLabel);

                // Radio indicator: ring, plus an inset dot when selected
                View radio = new View(this);
                // At density 2 the ring is 36 px; a selected dot is inset 8 px on each side,
                // leaving a 20 px dot in the middle.
                int radioSize = (int)(18f * density);
                LinearLayout.LayoutParams radioLp = new LinearLayout.LayoutParams(radioSize, radioSize);
                radio.setLayoutParams(radioLp);
                
                GradientDrawable ringBg = new GradientDrawable();
                ringBg.setShape(GradientDrawable.OVAL);
                ringBg.setColor(Color.TRANSPARENT);
                
                if (isSelected) {
                    ringBg.setStroke((int)(1.5f * density), bg);
                    GradientDrawable dotBg = new GradientDrawable();
                    dotBg.setShape(GradientDrawable.OVAL);
                    dotBg.setColor(bg);
                    int dotPad = (int)(4f * density);
                    LayerDrawable ld = new LayerDrawable(new Drawable[]{ringBg, dotBg});
                    ld.setLayerInset(1, dotPad, dotPad, dotPad, dotPad);
                    radio.setBackground(ld);
                } else {
                    ringBg.setStroke((int)(1.5f * density), withAlpha(bg, 0.3f));
                    radio.setBackground(ringBg);
                }
                row.addView(radio);

                // The click listener receives the target, this row's value and the sheet, so
                // choosing a value can both report it and close the sheet.
                row.setOnClickListener(new HudOptionClickListener(listener, val, sheet));
                optionsContainer.addView(row);
            }
        }

        // The content view must be set first, because getParent stays null until the sheet has
        // wrapped sheetView in its container.
        sheet.setContentView(sheetView);
        View parent = (View) sheetView.getParent();
        if (parent != null) parent.setBackgroundColor(Color.TRANSPARENT);
        sheet.show();
    }
}
