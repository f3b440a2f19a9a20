/*
 * Watches the reset confirmation field and, after every edit, restyles the sheet's confirm button
 * and the field's rounded background according to whether the text is exactly the confirmation
 * word.
 */
package app.settings;

import android.text.Editable;
import android.text.TextWatcher;

import app.theme.FontManager;
import app.theme.ThemeManager;

public final class ResetTextWatcher implements TextWatcher {
    public final float density;
    public final ThemeManager theme;
    public final ResetDialogFragment sheet;

    public ResetTextWatcher(ResetDialogFragment resetSheet, float density,
                            ThemeManager themeManager, FontManager fontManager) {
        this.sheet = resetSheet;
        this.density = density;
        this.theme = themeManager;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The match is exact and case-sensitive: "reset", or "RESET" with a trailing space, counts
        // as invalid.
        boolean valid = "RESET".equals(editable.toString());
        this.sheet.updateConfirmButton(this.density, this.theme, valid);
        this.sheet.confirmField.setBackground(ResetDialogFragment.createRoundedBackground(this.density, this.theme, valid));
    }
}
