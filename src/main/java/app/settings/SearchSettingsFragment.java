/*
 * Builds the search settings page as one section with three switch rows and one icon row. The
 * first switch reads its state from CacheManager and reports changes through AppSetupCallback. The
 * next two store booleans through SearchToggleListener, and the icon row hands its click to
 * ActionDispatcher.
 */
package app.settings;

import android.content.SharedPreferences;
import android.widget.LinearLayout;

import app.opus.launcher.AppSetupCallback;
import app.agenda.CacheManager;

/**
 * Settings page for search.
 */
public class SearchSettingsFragment extends BaseSettingsFragment {

    @Override
    public final int getTitleResId() {
        return 2131952800;
    }

    @Override
    public final void addContent() {
        LinearLayout cat = addSection();
        SharedPreferences p = getPrefs();

        CacheManager cache = CacheManager.getInstance(f0());
        // This switch's state comes from the CacheManager instance, not from getPrefs; the same
        // instance goes to the callback with code 25.
        addSwitchRow(cat, 2131952858,
                getString(2131952859),
                cache.isEnabled(), new AppSetupCallback(this, 25, cache));

        // Both search switches show true when their key has never been written.
        addSwitchRow(cat, 2131952887,
                getString(2131952888),
                p.getBoolean("search_web_suggestions", true),
                new SearchToggleListener(this, p, 0));

        addSwitchRow(cat, 2131952865,
                getString(2131952866),
                p.getBoolean("search_app_search", true),
                new SearchToggleListener(this, p, 1));

        addIconRow(cat, 2131952820,
                getString(2131952821),
                false, new ActionDispatcher(3, this));
    }
}
