/*
 * Animator callbacks for a LayoutSpec snackbar, chosen by kind. At the end, kinds 0 and 2 dispatch
 * dismiss and every other kind dispatches shown. At the start, kind 1 fades the message and a
 * visible action view in, and kind 2 fades them out.
 */
package ui.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.view.ViewPropertyAnimator;

import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarAnimatorListener extends AnimatorListenerAdapter {

	public final int kind;
	public final LayoutSpec snackbar;

	public SnackbarAnimatorListener(LayoutSpec snackbar, int kind) {
		this.kind = kind;
		this.snackbar = snackbar;
	}

	public SnackbarAnimatorListener(LayoutSpec snackbar, int scope, int kind) {
		this.kind = kind;
		this.snackbar = snackbar;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		switch (this.kind) {
			case 0:
				this.snackbar.dispatchDismiss();
				break;
			case 1:
				this.snackbar.dispatchShown();
				break;
			case 2:
				this.snackbar.dispatchDismiss();
				break;
			default:
				this.snackbar.dispatchShown();
				break;
		}
	}

	/**
	 * Only kinds 1 and 2 act at start: kind 1 is attached to the slide-in from SnackbarRunnable
	 * and kind 2 to the slide-out from SnackbarHandlerCallback.
	 */
	@Override
	public void onAnimationStart(Animator animator) {
		switch (this.kind) {
			case 1:
				HostActivity host = this.snackbar.host;
				int duration = this.snackbar.showDuration;
				int fadeDuration = this.snackbar.fadeDuration;
				SnackbarContentLayout l = (SnackbarContentLayout) host;
				l.getMessageView().setAlpha(0.0f);
				// The fade is timed to finish with the slide. With showDuration 250 and
				// fadeDuration 180, it waits 70 and then runs for 180.
				long delay = duration - fadeDuration;
				l.getMessageView().animate().alpha(1.0f).setDuration(fadeDuration).setInterpolator(this.snackbar.fadeInterpolator)
						.setStartDelay(delay).start();
				// 0 is View.VISIBLE; a hidden action view keeps its alpha.
				if (l.getActionView().getVisibility() == 0) {
					l.getActionView().setAlpha(0.0f);
					l.getActionView().animate().alpha(1.0f).setDuration(fadeDuration).setInterpolator(this.snackbar.fadeInterpolator)
							.setStartDelay(delay).start();
					return;
				}
				return;
			case 2:
				// Fades the content out over hideDuration with no delay, so it fades from the very
				// start of the exit.
				SnackbarContentLayout l2 = (SnackbarContentLayout) this.snackbar.host;
				int duration2 = this.snackbar.hideDuration;
				l2.getMessageView().setAlpha(1.0f);
				l2.getMessageView().animate().alpha(0.0f).setDuration(duration2).setInterpolator(this.snackbar.fadeInterpolator)
						.setStartDelay(0L).start();
				if (l2.getActionView().getVisibility() == 0) {
					l2.getActionView().setAlpha(1.0f);
					l2.getActionView().animate().alpha(0.0f).setDuration(duration2).setInterpolator(this.snackbar.fadeInterpolator)
							.setStartDelay(0L).start();
					return;
				}
				return;
			default:
				super.onAnimationStart(animator);
				return;
		}
	}
}
