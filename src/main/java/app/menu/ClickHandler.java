package app.menu;

import android.view.View;

import app.images.effects.WallpaperHelper;

/**
 * Click on a popup row that carries its own action (kind 1 header icon, kind 2 icon row, kind 3
 * card): the popup is dismissed, then the action runs.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Runnable action;
    public final WallpaperHelper holder;
    public final int kind;

    public ClickHandler(Runnable action, WallpaperHelper holder, int kind) {
        this.action = action;
        this.holder = holder;
        this.kind = kind;
    }

    public ClickHandler(WallpaperHelper holder, Runnable action) {
        this(action, holder, 3);
    }

    @Override
    public final void onClick(View view) {
        holder.dismiss();
        if (action != null) {
            action.run();
        }
    }
}
