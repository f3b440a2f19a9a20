package listeners;

import android.view.View;

import app.theme.ThemeManager;

/**
 * Pads a screen's content for the system bars: mode 0 pads the top (12 dp plus the status bar),
 * other modes pad the bottom (16 dp plus the navigation bar). Like app.settings'
 * PaddingInsetsListener, but for screens that are no settings fragment and pass their density.
 */
public final class PaddingInsetsListener implements T.p_2 {
    public final int mode;
    public final float density;

    public PaddingInsetsListener(int mode, float density) {
        this.mode = mode;
        this.density = density;
    }

    @Override
    public final T.m0_2 l(final View view, final T.m0_2 insets) {
        if (mode == 0) {
            int top = ThemeManager.maxFontWeight(insets, Math.round(24 * density));
            view.setPadding(0, Math.round(12 * density) + top, 0, 0);
        } else {
            view.setPadding(0, 0, 0, Math.round(16 * density) + insets.a.f(2).d);
        }
        return insets;
    }
}
