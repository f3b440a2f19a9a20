/*
 * Holds one LayoutSpec snackbar reference, set once at construction.
 */
package ui.snackbar;

public final class SnackbarHolder {

	public final LayoutSpec snackbar;

	public SnackbarHolder(LayoutSpec snack) {
		this.snackbar = snack;
	}
}
