/*
 * Routes a click by kind: kind 4 records a language choice on a LanguageSheetFragment and repaints
 * its rows so only the chosen one is marked, kind 5 asks a HubWidgetSlotFragment to pick a widget,
 * and other kinds do nothing. target is cast to the type its kind expects, so a mismatched pair
 * fails with ClassCastException on click.
 */
package app.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.agenda.LauncherUtils;
import app.calendar.HubWidgetSlotFragment;
import app.images.effects.WallpaperHelper;
import app.settings.LanguageSheetFragment;
import app.theme.ThemeManager;

/**
 * Kind 4: selects language option index in the LanguageSheetFragment target (0 is "system") and
 * marks it. Kind 5: the hub widget slot's add button, which picks a widget for the first slot.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int index;
    public final int kind;
    public final Object target;

    /**
     * For callers where no index matters, such as kind 5; index is set to 0.
     */
    public IndexedClickListener(int kind, Object target) {
        this(0, kind, target);
    }

    public IndexedClickListener(int index, int kind, Object target) {
        this.index = index;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 4:
                selectLanguage((LanguageSheetFragment) target);
                break;
            case 5:
                ((HubWidgetSlotFragment) target).pickWidget(0, 0);
                break;
            default:
                break;
        }
    }

    private void selectLanguage(LanguageSheetFragment sheet) {
        // Row 0 is the system entry, so row n maps to LANGUAGES[n - 1]: index 3 stores
        // LANGUAGES[2][0].
        sheet.selectedLanguage = index == 0 ? "system" : LauncherUtils.LANGUAGES[index - 1][0];
        int accent = ThemeManager.getInstance(view(sheet).getContext()).getBackgroundColor();
        int stroke = sheet.dpToPx(1);
        // Every row is reset or marked on each click, so the previous selection is cleared without
        // tracking it; rows with a null view are skipped, but rowBg must hold a drawable for every
        // non-null row.
        for (int row = 0; row < sheet.rowViews.length; row++) {
            if (sheet.rowViews[row] == null) {
                continue;
            }
            boolean selected = row == index;
            GradientDrawable background = sheet.rowBg[row];
            // The selected row gets the colour at alpha 20 as fill and a 1dp stroke at alpha 140;
            // the others get colour 0 and a zero-width stroke.
            background.setColor(selected ? WallpaperHelper.withAlpha(accent, 20) : 0);
            background.setStroke(selected ? stroke : 0, selected ? WallpaperHelper.withAlpha(accent, 140) : 0);
            View dot = sheet.optionDot[row];
            if (dot != null) {
                ((GradientDrawable) dot.getBackground()).setColor(selected ? accent : 0);
                dot.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    private static View view(LanguageSheetFragment sheet) {
        return sheet.optionsContainer;
    }
}
