package app.charging.hud;

import android.view.View;

import T.m0_2;
import T.p_2;

/** Hands the window insets to the charging HUD, which pads itself by them. */
public final class InsetsDispatcher implements p_2 {
    public final ChargingHudView hud;

    public InsetsDispatcher(ChargingHudView hud) {
        this.hud = hud;
    }

    @Override
    public m0_2 l(View view, m0_2 insets) {
        hud.applyInsets(insets);
        return insets;
    }
}
