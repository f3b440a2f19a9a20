/*
 * Insets callback that pads a view in one of two modes chosen at construction, then returns the
 * same insets object it received.
 */
package app.settings;

import android.view.View;

import app.theme.ThemeManager;

public final class PaddingInsetsListener implements T.p_2 {
    public final int mode;
    public final BaseSettingsFragment owner;

    public PaddingInsetsListener(final BaseSettingsFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final T.m0_2 l(final View view, final T.m0_2 windowInsetsCompat) {
        final int mode = this.mode;
        final BaseSettingsFragment owner = this.owner;
        // Mode 0 pads only the top by 12dp plus a value ThemeManager.maxFontWeight derives from
        // the insets and 24dp; any other mode pads only the bottom by 16dp plus the d field of
        // a.f(2). Each branch sets all four sides, so other padding is reset to zero.
        switch (mode) {
            case 0:
                final int top = ThemeManager.maxFontWeight(windowInsetsCompat, owner.dpToPx(24));
                view.setPadding(0, owner.dpToPx(12) + top, 0,
                        0);
                break;
            default:
                view.setPadding(0, 0, 0,
                        owner.dpToPx(16) + windowInsetsCompat.a.f(2).d);
                break;
        }
        return windowInsetsCompat;
    }
}
