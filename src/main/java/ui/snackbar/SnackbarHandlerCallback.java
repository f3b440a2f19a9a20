/*
 * Handles snackbar messages on a Handler. With kind 0, what 0 shows the snackbar and what 1 hides
 * it with a fade or slide, or dismisses it at once. With any other kind, what 1 recycles the Glide
 * Resource in obj. Returning false for other what values lets the Handler process the message
 * itself.
 */
package ui.snackbar;

import widget.ChipGroupHolder;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import java.util.List;

import com.bumptech.glide.load.engine.Resource;

public final class SnackbarHandlerCallback implements Handler.Callback {

	public final int kind;

	public SnackbarHandlerCallback(int kind) {
		this.kind = kind;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (this.kind) {
			case 0:
				if (msg.what == 1) {
					LayoutSpec snackbar = (LayoutSpec) msg.obj;
					// arg1 is the dismiss event code and is handed to the end listener's
					// constructor.
					int event = msg.arg1;
					FeedCache content = snackbar.view;
					AccessibilityManager accessibilityManager = snackbar.accessibilityManager;
					// No exit animation while accessibility services are running.
					boolean isAccessibilityEnabled = false;
					if (accessibilityManager != null) {
						List<AccessibilityServiceInfo> enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(1);
						// A null service list counts as enabled, and either way the view is
						// dismissed without animating.
						isAccessibilityEnabled = enabledServices == null || !enabledServices.isEmpty();
					}
					// An invisible or gone view (visibility not 0) also goes straight to dismiss.
					if (!isAccessibilityEnabled && content.getVisibility() == 0) {
						if (content.getAnimationMode() == 1) {
							ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
							alphaAnimator.setInterpolator(snackbar.fadeInterpolator);
							alphaAnimator.addUpdateListener(new SnackbarAnimatorUpdateListener(snackbar, 0, (byte) 0));
							alphaAnimator.setDuration(snackbar.hideDuration);
							alphaAnimator.addListener(new SnackbarAnimatorListener(snackbar, event, 0));
							alphaAnimator.start();
						} else {
							ValueAnimator translationAnimator = new ValueAnimator();
							FeedCache content2 = content;
							// Slides down by height plus bottom margin, so 144 plus 16 animates
							// translationY from 0 to 160. Update kind 3 falls to the translation
							// branch.
							int height = content2.getHeight();
							android.view.ViewGroup.LayoutParams layoutParams = content2.getLayoutParams();
							if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
								height += ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
							}
							translationAnimator.setIntValues(0, height);
							translationAnimator.setInterpolator(snackbar.slideInterpolator);
							translationAnimator.setDuration(snackbar.showDuration);
							translationAnimator.addListener(new SnackbarAnimatorListener(snackbar, event, 2));
							translationAnimator.addUpdateListener(new SnackbarAnimatorUpdateListener(snackbar, 3, (byte) 0));
							translationAnimator.start();
						}
					} else {
						snackbar.dispatchDismiss();
					}
					return true;
				}
				if (msg.what != 0)
					return false;
				LayoutSpec snackbar2 = (LayoutSpec) msg.obj;
				FeedCache content3 = snackbar2.view;
				if (content3.getParent() == null) {
					android.view.ViewGroup.LayoutParams params = content3.getLayoutParams();
					if (params instanceof CoordinatorLayout.LayoutParams) {
						CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams) params;
						BaseTransientBottomBar.Behavior behavior = new BaseTransientBottomBar.Behavior();
						// The swipe-dismiss Behavior is attached only on first add and only under
						// a CoordinatorLayout.
						behavior.setDragDismissDistance(snackbar2.swipeDismissDistance);
						behavior.setListener(new ChipGroupHolder(16, snackbar2));
						coordinatorParams.setBehavior(behavior);
						coordinatorParams.gravity = 80; // Gravity.BOTTOM
					}
					ViewGroup viewGroup = snackbar2.container;
					// The flag is true only while addView runs, and onViewAdded is called after
					// the add.
					content3.addingView = true;
					viewGroup.addView(content3);
					content3.addingView = false;
					snackbar2.onViewAdded();
					// 4 is View.INVISIBLE, so the view takes part in layout without being seen.
					content3.setVisibility(4);
				}
				if (content3.isLaidOut()) {
					snackbar2.animateIn();
				} else {
					// Before a layout pass the height is unknown, so the show is deferred and
					// flagged in pendingShow.
					snackbar2.pendingShow = true;
				}
				return true;
			default:
				if (msg.what != 1)
					return false;
				((Resource) msg.obj).recycle();
				return true;
		}
	}
}
