/*
 * Click handler for a DiscoveryFragment. Mode 0 shows a new CountryPickerSheet through the parent
 * fragment manager under the tag country_picker; any other mode reloads the fragment's current
 * category with the same call used for pull to refresh.
 */
package app.countrypicker;

import android.view.View;

public final class PickerClickListener implements View.OnClickListener {
    public final int mode;
    public final DiscoveryFragment picker;

    public PickerClickListener(DiscoveryFragment picker, int mode) {
        this.mode = mode;
        this.picker = picker;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                DiscoveryFragment picker = this.picker;
                new CountryPickerSheet().show(picker.getParentFragmentManager(), "country_picker");
                break;
            default:
                picker = this.picker;
                picker.loadCategory(picker.currentCategory, true);
                break;
        }
    }
}
