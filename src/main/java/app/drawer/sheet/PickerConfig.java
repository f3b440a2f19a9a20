/*
 * Mutable picker settings read by the loader and controller: which packages to exclude or
 * preselect, and a selection cap. The only constructor fixes multiSelect to true.
 */
package app.drawer.sheet;

import java.util.ArrayList;
import java.util.List;

public final class PickerConfig {
    public final boolean multiSelect;
    public int displayMode = 0;
    /**
     * PickerController applies the cap only when it is above zero, so 0 also means no limit.
     */
    public int maxSelection = -1;  // -1 = unlimited
    public String title = "Select App";
    public String searchQuery = null;
    public String filterQuery = null;
    public ArrayList<String> selectedPackages = new ArrayList<>();
    public List<String> excludedPackages = new ArrayList<>();

    public PickerConfig() {
        this.multiSelect = true;
    }
}
