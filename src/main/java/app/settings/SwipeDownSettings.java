/*
 * Two-option picker for the swipe-down action, stored as "swipe_down_action" in "opus_prefs",
 * whose rows are titled by R.string.off and R.string.open_search_drawer and map to the style
 * values 0 and 1.
 */
package app.settings;

import android.content.Context;

import zennotec.launcher.opus.R;

public class SwipeDownSettings extends BaseStylePickerFragment {
    @Override
    public final int getTitleRes() {
        return R.string.settings_swipe_down_title;
    }

    @Override
    public final int getSubtitleRes() {
        return R.string.settings_swipe_down_subtitle;
    }

    @Override
    public final int[] getRowTitleIds() {
        return new int[]{R.string.off, R.string.open_search_drawer};
    }

    @Override
    public final int[] getRowSubtitleIds() {
        return new int[]{R.string.desc_action_none, R.string.desc_search_apps};
    }

    @Override
    public final int[] getRowStyleValues() {
        return new int[]{0, 1};
    }

    @Override
    public final boolean[] getRowEnabledFlags() {
        return new boolean[]{false, false};
    }

    @Override
    public final int getInitialStyle(Context context) {
        // Any stored value other than 1, such as 2, reads as 0, so the picker always starts on one
        // of its two rows.
        return context.getSharedPreferences("opus_prefs", 0).getInt("swipe_down_action", 0) == 1 ? 1 : 0;
    }

    @Override
    public final void applyRowStyle(Context context, int i) {
        // Writes 1 only for style 1 and 0 for every other value; apply() commits the change
        // asynchronously.
        context.getSharedPreferences("opus_prefs", 0).edit().putInt("swipe_down_action", i == 1 ? 1 : 0).apply();
    }
}
