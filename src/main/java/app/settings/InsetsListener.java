/*
 * Applies window insets to one of two targets chosen by kind: a plain view, or the charging HUD
 * settings activity. Each branch returns the insets unchanged.
 */
package app.settings;

import android.view.KeyEvent;
import android.view.View;

import app.theme.ThemeManager;
import app.viewtree.OnApplyWindowInsetsListener;
import app.viewtree.WindowInsetsCompat;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.hud.charging.OpusChargingHudSettingsActivity;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final KeyEvent.Callback target;
    public final float scale;
    public final int kind;


    public InsetsListener(KeyEvent.Callback target, float scale, int kind) {
        this.kind = kind;
        this.target = target;
        this.scale = scale;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        switch (this.kind) {
            case 0:
                View view2 = (View) this.target;

                int baseHeight = windowInsetsCompat.impl
                        .getInsets(2).bottom;

                // Height is the bottom of getInsets(2) plus 20 scaled units: with a 48 px inset
                // and scale 2.75, that is 48 + 55 = 103 px.
                view2.getLayoutParams().height = baseHeight + (int) (20.0f * this.scale);

                view2.requestLayout();
                return windowInsetsCompat;
            default:
                OpusChargingHudSettingsActivity activity =
                        (OpusChargingHudSettingsActivity) this.target;

                // Vista notch / statusbar
                int statusBarHeight = ThemeManager.maxFontWeight(windowInsetsCompat,
                        (int) (24.0f * this.scale));

                // Top padding is the maxFontWeight result, which is called with 24 scaled units,
                // plus 12 more scaled units; at scale 3.0 a result of 72 gives 108 px.
                activity.findViewById(R.id.header_bar)
                        .setPadding(0, statusBarHeight + (int) (12.0f * this.scale),
                                0, 0);

                int navBarHeight = windowInsetsCompat.impl
                        .getInsets(2).bottom;

                View root = activity.findViewById(R.id.root_container);
                // root_container may be absent; the header padding above is applied either way.
                if (root != null) {
                    root.setPadding(0, 0, 0, navBarHeight);
                }

                return windowInsetsCompat;
        }
    }
}
