/*
 * Plain holder for the views of one settings row, with two helpers that update them and skip any
 * view that was never set.
 */
package app.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Holds views for a single setting row.
 */
public final class SettingRowViews {
    public ImageView icon;
    public TextView titleView;
    public TextView subtitleView;
    public LinearLayout container;
    public SwitchCompat toggle;
    public boolean checked;

    public LinearLayout detailLayout;
    public TextView valueView;
    public View divider;

    /**
     * Disabling dims the whole row to 45% opacity and disables the toggle; either view may be null
     * and is then skipped.
     */
    public final void setEnabledState(boolean enabled) {
        if (container != null) container.setAlpha(enabled ? 1f : 0.45f);
        if (toggle != null) toggle.setEnabled(enabled);
    }

    public final void setSubtitle(String text) {
        if (subtitleView != null) {
            subtitleView.setText(text);
        }
    }
}
