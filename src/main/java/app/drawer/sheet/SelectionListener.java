package app.drawer.sheet;

import java.util.ArrayList;

/**
 * Callback for selection events.
 */
public interface SelectionListener {
    void onSelectionChanged(ArrayList<AppEntry> selectedItems);
}
