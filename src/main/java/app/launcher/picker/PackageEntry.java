package app.launcher.picker;

/**
 * Simple wrapper for a package name shown as an app row in the widget picker.
 */
public final class PackageEntry {
	/**
	 * The same name is used to look up both the row's icon and its label.
	 */
	public final String packageName;

	public PackageEntry(String pkg) {
		packageName = pkg;
	}
}
