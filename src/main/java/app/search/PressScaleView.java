package app.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.drag.LongPressDetector;
import app.home.HomeGridItem;
import app.pin.ui.DispatchRunnable;
import app.widget.crash.GuardedWidgetFrame;

/**
 * Scales itself down while pressed and runs a long-press task after the
 * system long-press timeout, unless the touch moves beyond twice the touch slop.
 */
public final class PressScaleView extends GuardedWidgetFrame {

	public final HomeFragment owner;

	public float downX;
	public float downY;
	public boolean intercepted;
	public boolean pressed;

	public final Handler handler = new Handler(Looper.getMainLooper());

	public final DispatchRunnable longPressTask;

	public PressScaleView(HomeFragment owner, Context context, HomeGridItem item) {
		super(context);
		this.owner = owner;
		this.longPressTask = new DispatchRunnable(
			this, 24, item
		);
	}

	/**
	 * On down, records position and starts a long-press timer, scaling the view
	 * to 0.93. Moving past the slop cancels the timer. On up or cancel, springs
	 * back to 1.0 and cancels any pending timer.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The owner sees every event first, including ones that later cancel the timer.
		this.owner.trackTouch(this, event);

		int action = event.getActionMasked();

		switch (action) {

			case MotionEvent.ACTION_DOWN:
				this.downX = event.getX();
				this.downY = event.getY();
				// intercepted and pressed are reset at the start of each gesture.
				this.intercepted = false;
				this.pressed = false;
				this.handler.postDelayed(
					this.longPressTask, ViewConfiguration.getLongPressTimeout()
				);
				androidx.datastore.preferences.protobuf.T_2.u(this.animate().scaleX(0.93f).scaleY(0.93f).setDuration(100));
				break;

			case MotionEvent.ACTION_MOVE:
				// pressed records that the touch has moved, which
				// requestDisallowInterceptTouchEvent checks.
				this.pressed = true;
				Context ctx = this.getContext();
				// touchSlopSq is a shared cache holding twice the scaled touch slop, squared. It
				// is filled on the first move: a slop of 8 px gives 16, stored as 256.
				if (LongPressDetector.touchSlopSq < 0) {
					int slop = Math.round(ViewConfiguration.get(ctx).getScaledTouchSlop() * 2.0f);
					LongPressDetector.touchSlopSq = slop * slop;
				}
				// gate recovers the 16, so the compare stays in squared pixels. A move of 12 px
				// right and 12 px down gives 288 > 256 and cancels the timer.
				int gate = (int) Math.round(Math.sqrt(LongPressDetector.touchSlopSq));
				float dx = event.getX() - this.downX;
				float dy = event.getY() - this.downY;
				if ((dy * dy + dx * dx) > (gate * gate)) {
					this.handler.removeCallbacks(this.longPressTask);
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.handler.removeCallbacks(this.longPressTask);
				androidx.datastore.preferences.protobuf.T_2.u(this.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120));
				break;
		}

		// Children still receive every event after this bookkeeping.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return this.intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Claiming every touch that reaches this view keeps the rest of the gesture coming here.
		return true;
	}

	/**
	 * When a child asks to disallow interception after the touch has moved,
	 * cancel the pending long-press timer.
	 */
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallow) {
		if (disallow && this.pressed) {
			this.handler.removeCallbacks(this.longPressTask);
		}
		super.requestDisallowInterceptTouchEvent(disallow);
	}
}
