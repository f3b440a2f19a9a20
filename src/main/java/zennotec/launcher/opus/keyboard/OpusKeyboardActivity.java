/*
 * onCreate builds the keyboard settings screen. It themes the root and its texts, wires the close
 * and Prime buttons and the two switches, and adds one row per layout and per style, each tagged
 * with what it selects. The refresh methods highlight the rows whose tag matches the saved layout
 * or the shown style, and updatePreview puts the same choices on the open KeyboardSheet's view.
 * Subscriptions made here go on a stack that onDestroy clears.
 */
package zennotec.launcher.opus.keyboard;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.dispatch.ActivityClickListener;
import app.dispatch.ClickDispatcher;
import app.dispatch.KeyboardActionTask;
import app.dispatch.KeyboardInsetsListener;
import app.dispatch.KeyboardLayout;
import app.dispatch.KeyboardLayouts;
import app.dispatch.KeyboardPrefsListener;
import app.dispatch.KeyboardSheet;
import app.dispatch.KeyboardStyle;
import app.dispatch.SettingsCheckedListener;
import app.dispatch.SheetStack;
import app.state.AppStateReader;
import app.theme.ThemeManager;
import app.viewtree.ViewInsetsHelper;
import host.HostActivity;
import zennotec.launcher.opus.R;

/**
 * Settings of the in-app keyboard: turn it on in place of the system keyboard, key sounds, the
 * layout and the style. The field at the bottom shows the keyboard as it is set up; a Prime-only
 * style is only previewed there without Prime.
 */
public class OpusKeyboardActivity extends HostActivity {
    public static final int REQUEST_CODE = 7301;

    public ThemeManager tm;
    /** A Prime-only style shown in the preview without being applied, or null. */
    public KeyboardStyle previewOf;
    /**
     * Holds the subscriptions made in onCreate so onDestroy can dismiss them all.
     */
    public final SheetStack subscriptions = new SheetStack(0);
    public EditText searchField;
    public LinearLayout layoutList;
    public LinearLayout styleList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opus_keyboard);
        tm = ThemeManager.getInstance(this);
        findViewById(R.id.keyboard_root).setBackgroundColor(tm.getBackgroundColor());
        tintTexts(findViewById(R.id.keyboard_root));
        ViewInsetsHelper.setInsetsListener(findViewById(R.id.keyboard_root), new KeyboardInsetsListener(this));
        findViewById(R.id.keyboard_close).setOnClickListener(new ActivityClickListener(this, 0));
        findViewById(R.id.keyboard_prime).setOnClickListener(new ActivityClickListener(this, 1));
        searchField = findViewById(R.id.keyboard_preview_field);
        layoutList = findViewById(R.id.keyboard_layouts);
        styleList = findViewById(R.id.keyboard_styles);

        SwitchCompat enabled = findViewById(R.id.keyboard_enabled);
        // The switch gets its stored state before its listener is attached, so setting it does not
        // fire the listener.
        enabled.setChecked(AppStateReader.isEnabled(this));
        enabled.setOnCheckedChangeListener(new SettingsCheckedListener(0, new KeyboardPrefsListener(this, 0)));
        SwitchCompat sound = findViewById(R.id.keyboard_sound);
        // Key sounds are on when the preference was never set; mode 0 is MODE_PRIVATE.
        sound.setChecked(getSharedPreferences("opus_keyboard_prefs", 0).getBoolean("opus_keyboard_sound", true));
        sound.setOnCheckedChangeListener(new SettingsCheckedListener(0, new KeyboardPrefsListener(this, 1)));

        for (Object entry : KeyboardLayouts.keyboardLayouts) {
            U6.d pair = (U6.d) entry;
            // Each entry is a U6.d pair: w is used as the row label, and the c() of its x yields
            // the KeyboardLayout.
            KeyboardLayout layout = (KeyboardLayout) ((h7.a_2) pair.x).c();
            TextView row = optionRow(layoutList, (String) pair.w);
            // The tag holds the layout id, so refreshLayoutSelection can match rows against the
            // saved layout.
            row.setTag(layout.id);
            row.setOnClickListener(new ClickDispatcher(0, new KeyboardActionTask(this, layout.id)));
        }
        for (KeyboardStyle style : KeyboardStyle.values()) {
            TextView row = optionRow(styleList, style.premiumOnly ? style.key + " · Prime" : style.key);
            // The tag holds the enum constant itself, which refreshStyleSelection compares by
            // identity.
            row.setTag(style);
            row.setOnClickListener(new ClickDispatcher(0, new KeyboardActionTask(style, this)));
        }
        applyEnabledState(enabled.isChecked());
        // Only when the keyboard starts enabled is a subscription on the preview field pushed onto
        // the stack that onDestroy dismisses.
        if (enabled.isChecked()) {
            subscriptions.push(androidx.fragment.app.K_2.a(searchField, new KeyboardInsetsListener(this)));
        }
        // Highlighting runs after both lists are filled, since the refresh methods walk the rows
        // already added.
        refreshLayoutSelection();
        refreshStyleSelection();
    }

    private TextView optionRow(LinearLayout list, String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(15f);
        row.setTextColor(tm.getTextColor());
        row.setPadding(dp(16), dp(12), dp(16), dp(12));
        list.addView(row);
        return row;
    }

    /** The screen's texts lie on the background colour, so they take the palette's text colour. */
    private void tintTexts(View view) {
        // Recurses through the whole tree, so every TextView gets the text colour, including
        // buttons and switches, which extend it.
        if (view instanceof TextView) ((TextView) view).setTextColor(tm.getTextColor());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) tintTexts(((android.view.ViewGroup) view).getChildAt(i));
        }
    }

    public final int dp(int value) {
        // For example, 16 at density 2.75 gives 44 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** The layout and style choices only apply while the Opus keyboard is on. */
    public final void applyEnabledState(boolean on) {
        layoutList.setAlpha(on ? 1f : 0.4f);
        styleList.setAlpha(on ? 1f : 0.4f);
    }

    public final void refreshLayoutSelection() {
        KeyboardLayout selected = AppStateReader.getSelectedLayout(this);
        for (int i = 0; i < layoutList.getChildCount(); i++) {
            View row = layoutList.getChildAt(i);
            // With no saved layout no row is highlighted; otherwise the saved id is compared with
            // each row's tag by equals.
            boolean on = selected != null && selected.id.equals(row.getTag());
            // The selected row is backed by withAlpha of the text colour and 38; the others get
            // colour 0, which is fully transparent.
            row.setBackgroundColor(on ? colors.ColorUtils.withAlpha(tm.getTextColor(), 38) : 0);
        }
    }

    public final void refreshStyleSelection() {
        // A pending preview wins over the saved theme, so a Prime-only style under preview is the
        // one highlighted.
        KeyboardStyle shown = previewOf != null ? previewOf : AppStateReader.readTheme(this);
        for (int i = 0; i < styleList.getChildCount(); i++) {
            View row = styleList.getChildAt(i);
            row.setBackgroundColor(row.getTag() == shown ? colors.ColorUtils.withAlpha(tm.getTextColor(), 38) : 0);
        }
    }

    /** Shows the chosen layout, and the previewed or saved style, on the open keyboard. */
    public final void updatePreview() {
        KeyboardSheet sheet = KeyboardSheet.current;
        // With no keyboard sheet open there is nothing to preview.
        if (sheet == null) return;
        OpusKeyboardView view = sheet.keyboardView;
        // A null previewOf is written too, so an earlier override does not stay on the view.
        view.themeOverride = previewOf;
        KeyboardLayout layout = AppStateReader.getSelectedLayout(this);
        if (layout != null) view.setLayout(layout);
        view.applyTheme();
        // The layout is requested again after the layout and theme change.
        view.requestLayout();
    }

    @Override
    public void onDestroy() {
        // The stack is dismissed before the superclass teardown, which releases the preview
        // field's subscription.
        subscriptions.dismissAll();
        super.onDestroy();
    }
}
