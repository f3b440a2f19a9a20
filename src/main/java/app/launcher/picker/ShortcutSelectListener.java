package app.launcher.picker;

import android.content.pm.LauncherActivityInfo;

/**
 * Receives the shortcut activity chosen in the shortcut picker.
 */
public interface ShortcutSelectListener {
	/**
	 * info is one entry of the list the picker built from LauncherApps.
	 */
	void onShortcutSelected(LauncherActivityInfo info);
}
