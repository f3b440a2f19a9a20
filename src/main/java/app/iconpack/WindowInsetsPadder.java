/*
 * Turns window insets into padding for a view in IconPackActivity, chosen by mode. Mode 0 sets
 * only top padding from ThemeManager.maxFontWeight with a 24 dp argument, plus 12 dp. Other modes
 * pad 16 dp at the sides and 12 dp at the top, and the bottom gets an inset value plus 14 dp. Both
 * return the insets object they received.
 */
package app.iconpack;

import app.theme.ThemeManager;
import T.m0_2;
import T.p_2;

import android.view.View;

import zennotec.launcher.opus.ui.icon.IconPackActivity;

/** Pads a view by the system bar insets: at the top for mode 0, at the bottom otherwise. */
public final class WindowInsetsPadder implements p_2 {
    public final int mode;
    public final IconPackActivity activity;

    public WindowInsetsPadder(IconPackActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public m0_2 l(View view, m0_2 insets) {
        int op = mode;
        IconPackActivity ctx = activity;
        switch (op) {
            case 0: {
                String[] classNames = IconPackActivity.suggestedPackages;
                int statusBars = ThemeManager.maxFontWeight(insets, ctx.dp(24));
                int top = statusBars + ctx.dp(12);
                // Left, right and bottom are set to zero, so any padding the view had on those
                // sides is replaced.
                view.setPadding(0, top, 0, 0);
                return insets;
            }
            default: {
                String[] classNames = IconPackActivity.suggestedPackages;
                int navBars = insets.a.f(2).d;
                // For example, an inset value of 48 px at density 2 gives a bottom padding of 48 +
                // 28 = 76 px.
                view.setPadding(ctx.dp(16), ctx.dp(12), ctx.dp(16), navBars + ctx.dp(14));
                return insets;
            }
        }
    }
}
