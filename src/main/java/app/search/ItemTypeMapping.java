package app.search;

import app.home.ItemType;

/** Maps ItemType ordinals to the case numbers used when switching on an item type. */
public abstract class ItemTypeMapping {
	/**
	 * Ordinals not listed stay 0, so a switch over this map sends them to its default branch.
	 */
	public static final int[] SWITCH_MAP_ITEM_TYPE = new int[ItemType.values().length];

	static {
		// Each entry is guarded on its own, so a missing constant only leaves its own slot at 0.
		try {
			SWITCH_MAP_ITEM_TYPE[ItemType.WIDGET.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			SWITCH_MAP_ITEM_TYPE[ItemType.ORBIT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			SWITCH_MAP_ITEM_TYPE[ItemType.SHORTCUT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			SWITCH_MAP_ITEM_TYPE[ItemType.FOLDER.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
