package app.menu;

import android.view.View;
import android.widget.Toast;

import app.images.effects.WallpaperHelper;

/**
 * A popup row's click. A disabled row stays open and shows its subtitle (why it is disabled);
 * any other row closes the popup and reports its id to the builder's listener.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final PopupMenuBuilder builder;
    public final boolean disabled;
    public final String subtitle;
    public final int id;
    public final WallpaperHelper holder;

    public ItemClickListener(PopupMenuBuilder builder, boolean disabled, String subtitle, int id, WallpaperHelper holder) {
        this.builder = builder;
        this.disabled = disabled;
        this.subtitle = subtitle;
        this.id = id;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (disabled) {
            if (subtitle != null) {
                Toast.makeText(view.getContext(), subtitle, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        holder.dismiss();
        DialogResultListener listener = builder.state;
        if (listener != null) {
            listener.h(id);
        }
    }
}
