/*
 * Runs posted work on a LayoutSpec snackbar, chosen by kind. Kind 0 lifts the view above the
 * gesture inset and kind 1 dispatches dismiss. Any other kind runs the enter animation: a fade
 * with scale when the animation mode is 1, else a slide up from below. The enter animators carry
 * listeners that dispatch shown when they end.
 */
package ui.snackbar;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.ViewGroup;

import util.AttrReader;

public final class SnackbarRunnable implements Runnable {

	public final int kind;
	public final LayoutSpec snackbar;

	public SnackbarRunnable(LayoutSpec snackbar, int kind) {
		this.kind = kind;
		this.snackbar = snackbar;
	}

	@Override
	public void run() {
		switch (this.kind) {
			case 0:
				if (this.snackbar.view != null && this.snackbar.context != null) {
					int screenHeight = AttrReader.getDisplayBounds(this.snackbar.context).height();
					int[] loc = new int[2];
					FeedCache content = this.snackbar.view;
					content.getLocationInWindow(loc);
					// Distance from the view's bottom to the display bottom, with translationY
					// added back. For example, display 2000, top 1800, height 150 and translation
					// 0 give 50.
					int bottomOffset = screenHeight - (loc[1] + content.getHeight()) + ((int) this.snackbar.view.getTranslationY());
					int gestureInset = this.snackbar.gestureInset;
					if (bottomOffset >= gestureInset) {
						// The view already clears the inset, so only the applied value is
						// recorded.
						this.snackbar.appliedGestureInset = gestureInset;
					} else {
						android.view.ViewGroup.LayoutParams params = this.snackbar.view.getLayoutParams();
						if (!(params instanceof ViewGroup.MarginLayoutParams)) {
							Log.w(LayoutSpec.TAG, "Unable to apply gesture inset because layout params are not MarginLayoutParams");
						} else {
							int requiredBottomMargin = this.snackbar.gestureInset;
							this.snackbar.appliedGestureInset = requiredBottomMargin;
							ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
							// Raises the margin by the shortfall: with offset 50 and inset 80 the
							// margin grows by 30, leaving the bottom 80 above the display edge.
							marginParams.bottomMargin = (requiredBottomMargin - bottomOffset) + marginParams.bottomMargin;
							this.snackbar.view.requestLayout();
						}
					}
				}
				return;
			case 1:
				this.snackbar.dispatchDismiss();
				return;
			default:
				FeedCache content2 = this.snackbar.view;
				if (content2 != null) {
					// Visibility is set only when the view is attached; 0 is View.VISIBLE.
					if (content2.getParent() != null) {
						content2.setVisibility(0);
					}
					if (content2.getAnimationMode() == 1) {
						ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
						alphaAnimator.setInterpolator(this.snackbar.fadeInterpolator);
						alphaAnimator.addUpdateListener(new SnackbarAnimatorUpdateListener(this.snackbar, 0, (byte) 0));
						// The fade from 0 to 1 and the scale from 0.8 to 1 play together over
						// fadeDuration, and listener kind 3 dispatches shown at the end.
						ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8f, 1.0f);
						scaleAnimator.setInterpolator(this.snackbar.scaleInterpolator);
						scaleAnimator.addUpdateListener(new SnackbarAnimatorUpdateListener(this.snackbar, 1, (byte) 0));
						AnimatorSet animatorSet = new AnimatorSet();
						animatorSet.playTogether(alphaAnimator, scaleAnimator);
						animatorSet.setDuration(this.snackbar.fadeDuration);
						animatorSet.addListener(new SnackbarAnimatorListener(this.snackbar, 3));
						animatorSet.start();
					} else {
						int height = content2.getHeight();
						android.view.ViewGroup.LayoutParams params2 = content2.getLayoutParams();
						if (params2 instanceof ViewGroup.MarginLayoutParams) {
							height += ((ViewGroup.MarginLayoutParams) params2).bottomMargin;
						}
						// The view is placed below its resting spot before the animator starts, so
						// no frame shows it in place. Listener kind 1 also fades the message and
						// action in near the end.
						content2.setTranslationY(height);
						ValueAnimator translationAnimator = new ValueAnimator();
						translationAnimator.setIntValues(height, 0);
						translationAnimator.setInterpolator(this.snackbar.slideInterpolator);
						translationAnimator.setDuration(this.snackbar.showDuration);
						translationAnimator.addListener(new SnackbarAnimatorListener(this.snackbar, 1));
						translationAnimator.addUpdateListener(new SnackbarAnimatorUpdateListener(this.snackbar, height));
						translationAnimator.start();
					}
				}
				return;
		}
	}
}
