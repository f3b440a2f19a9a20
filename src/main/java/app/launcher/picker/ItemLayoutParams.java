package app.launcher.picker;

import android.view.ViewGroup;

/**
 * Wrap-content LayoutParams that additionally carry four margin values
 * (the standard ViewGroup.LayoutParams doesn't have them).
 */
public final class ItemLayoutParams extends ViewGroup.LayoutParams {
	public int marginLeft;
	public int marginTop;
	public int marginRight;
	public int marginBottom;

	/**
	 * Width and height are always WRAP_CONTENT; only the margins vary, given in left, top, right,
	 * bottom order.
	 */
	public ItemLayoutParams(int l, int t, int r, int b) {
		super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		marginLeft = l;
		marginTop = t;
		marginRight = r;
		marginBottom = b;
	}
}
