package app.launcher.picker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unmodifiable list of registered entries; currently holds a single AppEntry.
 */
public abstract class ItemRegistry {

	/**
	 * Filled once at class load; any add or remove throws UnsupportedOperationException.
	 */
	public static final List items;

	static {
		ArrayList list = new ArrayList<>();
		list.add(new AppEntry());
		items = Collections.unmodifiableList(list);
	}
}
