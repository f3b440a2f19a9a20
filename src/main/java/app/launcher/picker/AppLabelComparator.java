/*
 * Sorts map entries whose keys are package names by the installed app's label, compared
 * case-insensitively. The key is used as the fallback label.
 */
package app.launcher.picker;

import android.content.pm.PackageManager;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries keyed by package name by their application label.
 */
public final class AppLabelComparator implements Comparator {
	public final WidgetPickerAdapter adapter;
	public final PackageManager pm;

	public AppLabelComparator(WidgetPickerAdapter adapter, PackageManager pm) {
		this.adapter = adapter;
        this.pm = pm;
	}

	@Override
	public int compare(Object o1, Object o2) {
		PackageManager pm = this.pm;
		Map.Entry e1 = (Map.Entry) o1;
        Map.Entry e2 = (Map.Entry) o2;
        String label1 = (String) e1.getKey();
        String label2 = (String) e2.getKey();
        try {
            // If the package isn't installed, NameNotFoundException leaves the raw package name as
            // the sort key. An uninstalled "com.example.x" therefore sorts as if its label were
            // "com.example.x", among labels starting with "c".
            label1 = pm.getApplicationLabel(pm.getApplicationInfo((String) e1.getKey(), 0)).toString();
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        try {
            label2 = pm.getApplicationLabel(pm.getApplicationInfo((String) e2.getKey(), 0)).toString();
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Ignoring case keeps "maps" and "Maps" together. Two entries whose labels differ only by
        // case compare as 0.
        return label1.compareToIgnoreCase(label2);
	}
}
