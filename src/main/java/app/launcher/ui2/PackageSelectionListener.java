/*
 * Called when a row's checked state is toggled. Returning false refuses the change.
 */
package app.launcher.ui2;

public interface PackageSelectionListener {
    boolean onSelectionChanged(String str, boolean z);
}
