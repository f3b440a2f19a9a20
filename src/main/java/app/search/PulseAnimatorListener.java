/*
 * Runs follow-up work when an empty-state animation ends, chosen by `kind`. Kind 0 hides the
 * empty-state layout. Other kinds start an endlessly repeating alpha pulse from 0.4 to 0.7 and
 * back over 3 seconds. The pulse starts only when the fragment is added, the layout exists and the
 * shared state is inactive. The new animator is stored in the owner's `fadeOutAnimator` field,
 * replacing any earlier reference.
 */
package app.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.wallpaper.ui.SharedState;

public final class PulseAnimatorListener extends AnimatorListenerAdapter {
	public final int kind;
	public final HomeFragment owner;

	public PulseAnimatorListener(HomeFragment owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override public void onAnimationEnd(Animator a) {
		HomeFragment owner = this.owner;
		switch (kind) {
			case 0: {
				View v = owner.emptyStateLayout;
				if (v != null) v.setVisibility(View.GONE);
				break;
			}
			default: {
				if (owner.isAdded()) {
					boolean idle = !SharedState.getInstance(owner.getContext()).active;
					if (idle && owner.emptyStateLayout != null) {
						if (!SharedState.getInstance(owner.getContext()).active) {
							owner.fadeOutAnimator = ObjectAnimator.ofFloat(owner.emptyStateLayout, "alpha", 0.4f, 0.7f, 0.4f);
							owner.fadeOutAnimator.setDuration(3000);
							owner.fadeOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
							owner.fadeOutAnimator.setRepeatCount(ObjectAnimator.INFINITE);
							owner.fadeOutAnimator.setRepeatMode(ObjectAnimator.RESTART);
							owner.fadeOutAnimator.start();
						}
					}
				}
				break;
			}
		}
	}
}
