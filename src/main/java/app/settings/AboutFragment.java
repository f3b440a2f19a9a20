/*
 * Builds the About settings page as one section of seven icon rows. Each row gets a
 * RowActionRunnable with this fragment and an index from 0 to 6, and that index picks the action
 * run on click. getTitleResId supplies the page title, and addContent fills the section.
 */
package app.settings;

import android.widget.LinearLayout;

/**
 * Settings page: About.
 */
public class AboutFragment extends BaseSettingsFragment {

    @Override
    public final int getTitleResId() {
        return 2131952799;
    }

    @Override
    public final void addContent() {
        // Every row below goes into this one section. Only the first row passes true for
        // addIconRow's flag, and only its subtitle is a fixed literal rather than a resource
        // string.
        LinearLayout cat = addSection();

        // About screen; the subtitle shows the version.
        addIconRow(cat, 2131952806, "3.7 (30)", true,
                new RowActionRunnable(this, 0));

        // Video
        addIconRow(cat, 2131952879, getString(2131952880),
                false, new RowActionRunnable(this, 1));

        // Share link
        addIconRow(cat, 2131952868, getString(2131952869),
                false, new RowActionRunnable(this, 2));

        // Rate
        addIconRow(cat, 2131952856, getString(2131952857),
                false, new RowActionRunnable(this, 3));

        // Update check
        addIconRow(cat, 2131952882, getString(2131952883),
                false, new RowActionRunnable(this, 4));

        // Restart launcher
        addIconRow(cat, 2131952862,
                getString(2131952863),
                false, new RowActionRunnable(this, 5));

        // Reset
        addIconRow(cat, 2131952860, getString(2131952861),
                false, new RowActionRunnable(this, 6));
    }

}
