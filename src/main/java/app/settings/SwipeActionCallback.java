/*
 * Callback for the Home page's picker sheets. Each call rereads swipe_down_action and rewrites the
 * swipe-down row's subtitle with the same rule addContent uses.
 */
package app.settings;

import android.content.Context;

/** Refreshes the swipe-down summary after a pick in the sheet. */
public final class SwipeActionCallback implements ColorChangeListener {

    public final HomeSettingsFragment fragment;

    public SwipeActionCallback(HomeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refreshAnimPickers() {
        HomeSettingsFragment fragment = this.fragment;
        Context context = fragment.f0();
        // swipeDownRow is read without a null check, so this may be called only after addContent
        // has built the row.
        fragment.swipeDownRow.setSubtitle(context.getString(context
                .getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
                .getInt("swipe_down_action", 0)
                == 1
                ? 2131952273 : 2131952272));
    }
}
