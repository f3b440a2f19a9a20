/*
 * Copies each animated value onto the snackbar view: kind 0 sets alpha, kind 1 sets both scales,
 * and any other kind reads an Integer and sets vertical translation.
 */
package ui.snackbar;

import android.animation.ValueAnimator;

public final class SnackbarAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	public final int kind;
	public final LayoutSpec snackbar;

	public SnackbarAnimatorUpdateListener(LayoutSpec snackbar, int kind, byte b) {
		this.kind = kind;
		this.snackbar = snackbar;
	}

	/** Translation listener; the int argument is not used. */
	public SnackbarAnimatorUpdateListener(LayoutSpec snackbar, int kind) {
		this.kind = 2;
		this.snackbar = snackbar;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		switch (this.kind) {
			case 0:
				float val = ((Float) animator.getAnimatedValue()).floatValue();
				this.snackbar.view.setAlpha(val);
				return;
			case 1:
				float val2 = ((Float) animator.getAnimatedValue()).floatValue();
				this.snackbar.view.setScaleX(val2);
				this.snackbar.view.setScaleY(val2);
				return;
			default:
				// Translation animators use setIntValues, so the value here is an Integer; a Float
				// would throw ClassCastException.
				int val3 = ((Integer) animator.getAnimatedValue()).intValue();
				this.snackbar.view.setTranslationY(val3);
				return;
		}
	}
}
