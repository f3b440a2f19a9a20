/*
 * Builds the drawer settings bottom sheet. O inflates the layout, and X opens the sheet fully
 * expanded. Z then styles every label, row and switch from the ThemeManager and FontManager
 * colours and fonts. Z also loads each switch's state from the "opus_prefs" preferences and wires
 * the listeners. Each switch gets a DrawerToggleListener that writes its key back to those
 * preferences and broadcasts the change. The static helpers keep the styling the same across rows,
 * and describeLayout turns the stored layout settings into the row's value text.
 */
package app.drawer;

import zennotec.launcher.opus.R;

import app.dispatch.ToggleSwitchClickListener;
import listeners.PaddingInsetsListener;
import app.launcher.ui2.ClickHandler;
import app.theme.FontManager;
import app.theme.ThemeManager;

import T.E_2;
import T.N_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import sheet.BaseSheetFragment;

import java.util.WeakHashMap;

/**
 * Bottom sheet with the drawer settings.
 * Exposes layout style and toggle options.
 */
public class DrawerSettingsFragment extends BaseSheetFragment {

    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the inflated layout itself is returned and the sheet container
        // adds it later.
        return inflater.inflate(R.layout.fragment_drawer_settings, container, false);
    }

    @Override
    public final void X() {
        // The base setup runs first, so the dialog exists before it is cast and its behavior is
        // changed.
        super.X();
        BottomSheetDialog dialog = (BottomSheetDialog) requireDialog();
        BottomSheetBehavior behavior = dialog.getBehavior();
        // With collapsing skipped, dragging the sheet down goes straight to hidden instead of
        // stopping half open.
        behavior.setSkipCollapsed(true);
        // 3 is the expanded state
        behavior.setState(3);
    }

    @Override
    public final void Z(View view, Bundle savedInstanceState) {
        Context context = f0();
        ThemeManager theme = ThemeManager.getInstance(context);
        FontManager font = FontManager.getInstance(context);
        // describeLayout and DrawerToggleListener use this same preferences file, so the values
        // shown here and the values saved stay in step.
        SharedPreferences prefs = context.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE);
        // Scale factor from dp to pixels, used for every radius and stroke below; at density 2.0,
        // for example, a 12dp corner becomes 24px.
        float density = context.getResources().getDisplayMetrics().density;

        if (E0 != null && E0.getWindow() != null) {
            E0.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // --- Sheet background ---
        LinearLayout handle = view.findViewById(R.id.drawer_settings_handle);
        // Each view gets its own GradientDrawable, so setting a colour or radius on one never
        // changes another view's background.
        GradientDrawable handleBg = new GradientDrawable();
        handleBg.setColor(theme.getTextColor());
        handle.setBackground(handleBg);

        // --- Drag handle ---
        View infoCard = view.findViewById(R.id.drawer_settings_info_card);
        GradientDrawable infoCardBg = new GradientDrawable();
        // 2dp corner radius, scaled to pixels by density.
        infoCardBg.setCornerRadius(2f * density);
        infoCardBg.setColor(K.a_2.g(theme.getBackgroundColor(), 77));
        infoCard.setBackground(infoCardBg);

        // --- Title ---
        TextView titleLabel = view.findViewById(R.id.drawer_settings_title);
        titleLabel.setTypeface(font.getRegularFont());
        titleLabel.setTextColor(theme.getBodyTextColor());

        // --- Subtitle ---
        TextView subtitle = view.findViewById(R.id.drawer_settings_subtitle);
        subtitle.setTypeface(font.getMediumFont());
        subtitle.setTextColor(K.a_2.g(theme.getBackgroundColor(), 140));

        // --- Divider ---
        View badgeSep = view.findViewById(R.id.drawer_settings_divider_inner_badge);
        badgeSep.setBackgroundColor(K.a_2.g(theme.getBackgroundColor(), 31));

        // --- Section headers ---
        int sectionLabelColor = K.a_2.g(theme.getBackgroundColor(), 128);
        int[] sectionLabelIds = {
                R.id.drawer_settings_header_appearance,
                R.id.drawer_settings_header_features
        };
        // Both section headers get the same medium font and the same colour, computed once before
        // the loop.
        for (int headerId : sectionLabelIds) {
            TextView tv = view.findViewById(headerId);
            tv.setTypeface(font.getMediumFont());
            tv.setTextColor(sectionLabelColor);
        }

        // --- Setting rows background ---
        int rowStroke = K.a_2.g(theme.getBackgroundColor(), 20);
        int[] rowIds = {
                R.id.drawer_settings_layout_row,
                R.id.drawer_settings_toggle_category_filter_row,
                R.id.drawer_settings_base_search,
                R.id.drawer_settings_toggle_badges_row,
                R.id.drawer_settings_show_info_row
        };
        // Every row gets a fresh drawable with 12dp corners, the soft fill and a stroke of about
        // 1dp.
        for (int rowId : rowIds) {
            View row = view.findViewById(rowId);
            GradientDrawable rowBg = new GradientDrawable();
            rowBg.setCornerRadius(12f * density);
            rowBg.setColor(theme.getSoftColor());
            // The cast truncates: density 2.75 gives a 2px stroke, and any density below 1.0 gives
            // 0.
            rowBg.setStroke((int) (1f * density), rowStroke);
            row.setBackground(rowBg);
        }

        // --- Row labels and values ---
        int valueColor = K.a_2.g(theme.getBackgroundColor(), 140);

        // Each call styles one label and value pair, and all the value texts share valueColor.
        styleTextPair(view, R.id.drawer_settings_label_layout,
                R.id.drawer_settings_layout_value, theme, font, valueColor);

        styleTextPair(view, R.id.drawer_settings_label_base_search,
                R.id.drawer_settings_description_base_search, theme, font, valueColor);

        styleTextPair(view, R.id.drawer_settings_toggle_badges_title,
                R.id.drawer_settings_toggle_badges_description, theme, font, valueColor);

        styleTextPair(view, R.id.drawer_settings_row_category_filter_title,
                R.id.drawer_settings_row_category_filter_desc, theme, font, valueColor);

        styleTextPair(view, R.id.drawer_settings_info_text,
                R.id.drawer_settings_info_desc, theme, font, valueColor);

        // --- Chevron icon tint ---
        int chevronColor = K.a_2.g(theme.getBackgroundColor(), 128);
        ((ImageView) view.findViewById(R.id.drawer_settings_chevron))
                .setColorFilter(chevronColor, PorterDuff.Mode.SRC_IN);

        // --- Layout row populate and click ---
        ((TextView) view.findViewById(R.id.drawer_settings_layout_value))
                .setText(describeLayout(context));

        // The ClickHandler gets the value TextView and the context along with this fragment.
        view.findViewById(R.id.drawer_settings_layout_row).setOnClickListener(
                new ClickHandler(this,
                        (TextView) view.findViewById(R.id.drawer_settings_layout_value), context, 5));

        // --- Switch: Alphabet Index ---
        SwitchCompat alphaSwitch = view.findViewById(R.id.drawer_settings_show_alphabet);
        // The default is true when the key has never been saved. The state is set before the
        // listener is attached, so loading it does not write the preference or send a broadcast.
        alphaSwitch.setChecked(prefs.getBoolean("drawer_alphabet_index", true));
        applySwitchColors(alphaSwitch, theme);
        // Kind 0 makes the listener save "drawer_alphabet_index".
        alphaSwitch.setOnCheckedChangeListener(new DrawerToggleListener(prefs, context, 0));
        view.findViewById(R.id.drawer_settings_toggle_category_filter_row).setOnClickListener(
                new ToggleSwitchClickListener(alphaSwitch, 1));

        // --- Switch: App Search ---
        SwitchCompat searchSwitch = view.findViewById(R.id.drawer_settings_base_search_switch);
        searchSwitch.setChecked(prefs.getBoolean("drawer_app_search", true));
        applySwitchColors(searchSwitch, theme);
        // Kind 1 saves "drawer_app_search".
        searchSwitch.setOnCheckedChangeListener(new DrawerToggleListener(prefs, context, 1));

        View searchBarRow = view.findViewById(R.id.drawer_settings_base_search);
        searchBarRow.setOnClickListener(new ToggleSwitchClickListener(searchSwitch, 2));

        // --- Switch: Shortcuts Row ---
        SwitchCompat shortcutsSwitch = view.findViewById(R.id.drawer_settings_shortcuts_switch);
        shortcutsSwitch.setChecked(prefs.getBoolean("drawer_shortcuts_row", true));
        applySwitchColors(shortcutsSwitch, theme);
        // Kind 2 saves "drawer_shortcuts_row".
        shortcutsSwitch.setOnCheckedChangeListener(new DrawerToggleListener(prefs, context, 2));
        view.findViewById(R.id.drawer_settings_toggle_badges_row).setOnClickListener(
                new ToggleSwitchClickListener(shortcutsSwitch, 3));

        // --- Switch: Category Filter ---
        SwitchCompat categorySwitch = view.findViewById(R.id.drawer_settings_category_filter_switch);
        categorySwitch.setChecked(prefs.getBoolean("drawer_category_filter", true));
        applySwitchColors(categorySwitch, theme);
        // Kind 3 is handled by the listener's default branch, which saves
        // "drawer_category_filter".
        categorySwitch.setOnCheckedChangeListener(new DrawerToggleListener(prefs, context, 3));
        view.findViewById(R.id.drawer_settings_show_info_row).setOnClickListener(
                new ToggleSwitchClickListener(categorySwitch, 4));

        // --- Window insets for the content ---
        View content = view.findViewById(R.id.drawer_settings_content);
        // The content view gets this listener with the argument 1 and the screen density.
        PaddingInsetsListener insetsListener = new PaddingInsetsListener(1, density);
        WeakHashMap weakMap = N_2.a;
        E_2.l(content, insetsListener);
    }

    // -----------------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------------

    public static String describeLayout(Context context) {
        // The keys and defaults here match the ones the layout row reads. With nothing saved,
        // style defaults to 1 and columns to 3, which gives "grid · 3 cols". Any other stored
        // style gives "list view".
        SharedPreferences prefs = context.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE);
        int style = prefs.getInt("drawer_layout_style", 1);
        if (style == 1) {
            int cols = prefs.getInt("drawer_grid_columns", 3);
            return "grid · " + cols + " cols";
        }
        return "list view";
    }

    /**
     * Styles a label/value TextView pair: bold label in the body text colour,
     * medium value in the given colour.
     */
    public static void styleTextPair(View root, int labelId, int subId,
                                     ThemeManager theme, FontManager font, int subColor) {
        // Both ids must exist under root; otherwise findViewById returns null and the setter calls
        // fail.
        TextView label = root.findViewById(labelId);
        label.setTypeface(font.getBoldFont());
        label.setTextColor(theme.getBodyTextColor());

        TextView sub = root.findViewById(subId);
        sub.setTypeface(font.getMediumFont());
        sub.setTextColor(subColor);
    }

    public static void applySwitchColors(SwitchCompat toggle, ThemeManager theme) {
        int bgColor = theme.getBackgroundColor();
        // A ColorStateList uses the first spec that matches, so index 0 of each colour array is
        // the checked colour and index 1 the unchecked one.
        int[][] states = {new int[]{android.R.attr.state_checked}, new int[]{-android.R.attr.state_checked}};
        // The track colours are the background colour passed through K.a_2.g with 89 when checked
        // and 31 when unchecked.
        toggle.setTrackTintList(new ColorStateList(states, new int[]{
                K.a_2.g(bgColor, 89), K.a_2.g(bgColor, 31)}));
        // The thumb is the plain background colour when checked and the dim text colour when
        // unchecked.
        toggle.setThumbTintList(new ColorStateList(states, new int[]{
                bgColor, theme.getDimTextColor()}));
    }
}
