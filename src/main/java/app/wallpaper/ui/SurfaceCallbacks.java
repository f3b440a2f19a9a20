/*
 * Binds the animation host callbacks to the main activity's dock in mode 0, or its drawer in any
 * other mode. animateView runs that surface's in transition over the collected children, and
 * bindPresenter runs its separate return transition. finish resets the in transition, and release
 * frees its targets and then the collected child views. getSurface reports 4 for the dock and 5
 * for the drawer, the same ids passed to the transitions.
 */
package app.wallpaper.ui;

import android.view.View;

import zennotec.launcher.opus.MainActivity;

public final class SurfaceCallbacks implements app.anim.SurfaceHost {
	public final int mode;
	public final zennotec.launcher.opus.MainActivity activity;

	@Override
	public final void animateView(View v, Runnable onDone) {
		switch (mode) {
			case 0: {
				zennotec.launcher.opus.MainActivity ma = this.activity;
				// Children are collected from the given view here, while the other methods collect
				// with null.
				ma.dockTransition.animateIn(ma, 4, v, zennotec.launcher.opus.MainActivity.collectDockChildren(ma, v), onDone);
				break;
			}
			default: {
				zennotec.launcher.opus.MainActivity ma = this.activity;
				ma.searchTransition.animateIn(ma, 5, v, zennotec.launcher.opus.MainActivity.collectDrawerChildren(ma, v), onDone);
				break;
			}
		}
	}

	@Override
	public final void finish() {
		switch (mode) {
			case 0: {
				this.activity.dockTransition.reset();
				break;
			}
			default: {
				this.activity.searchTransition.reset();
				break;
			}
		}
	}

	@Override
	public final int getSurface() {
		switch (mode) {
			case 0: {
				return 4;
			}
			default: {
				return 5;
			}
		}
	}

	@Override
	public final void release() {
		switch (mode) {
			case 0: {
				zennotec.launcher.opus.MainActivity ma = this.activity;
				ma.dockTransition.releaseTargets();
				// Transition targets are released before the child views themselves.
				app.gesture.Resolver.releaseViews(zennotec.launcher.opus.MainActivity.collectDockChildren(ma, null));
				break;
			}
			default: {
				zennotec.launcher.opus.MainActivity ma = this.activity;
				ma.searchTransition.releaseTargets();
				app.gesture.Resolver.releaseViews(zennotec.launcher.opus.MainActivity.collectDrawerChildren(ma, null));
				break;
			}
		}
	}

	@Override
	public final void bindPresenter(app.onboarding.MainActivityTask presenter) {
		switch (mode) {
			case 0: {
				zennotec.launcher.opus.MainActivity ma = this.activity;
				// The return animation uses a separate transition object from the one animateView
				// uses.
				ma.dockReturnTransition.animateOut(ma, 4, zennotec.launcher.opus.MainActivity.collectDockChildren(ma, null), presenter);
				break;
			}
			default: {
				zennotec.launcher.opus.MainActivity ma = this.activity;
				ma.searchReturnTransition.animateOut(ma, 5, zennotec.launcher.opus.MainActivity.collectDrawerChildren(ma, null), presenter);
				break;
			}
		}
	}

	/**
	 * i is stored as mode; 0 selects the dock and any other value the drawer.
	 */
	public SurfaceCallbacks(final MainActivity activity, int i) {
		this.mode = i;
		this.activity = activity;
	}
}
