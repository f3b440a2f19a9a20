/*
 * A gesture listener shared by several fragments, with `kind` choosing both the gesture handled
 * and the type of `target`. Kind 0 uses a `boolean[]` flag and kind 2 an `ImageView`. For kind 1
 * the target is a `GestureSpyConstraintLayout`. A kind 0 fling on the home fragment expands the
 * activity's sheet. A kind 2 fling steps through the gallery widget's photos. A kind 1 long press
 * on the hub's dock area either opens a widget slot's menu or opens settings. Other kinds fall
 * back to the default behaviour.
 */
package app.search;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.agenda.GalleryPrefs;
import app.agenda.HubWidgetSlot;
import app.launcher.util.LauncherUtils;
import app.calendar.GalleryWidgetFragment;
import app.calendar.HubWidgetSlotFragment;
import app.menu.PopupMenuBuilder;
import app.dispatch.CallbackAdapter;
import app.gesture.Resolver;
import app.wallpaper.ui.DispatchTask;
import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.view.GestureSpyConstraintLayout;
import zennotec.launcher.opus.view.SwipeUpTrailView;

import java.util.ArrayList;

public final class HomeGestureListener extends GestureDetector.SimpleOnGestureListener {
	public final int kind;
	public final androidx.fragment.app.Fragment ownerFragment;
	public final Object target;

	public HomeGestureListener(androidx.fragment.app.Fragment fragment, Object target, int kind) {
		this.kind = kind;
		ownerFragment = fragment;
		this.target = target;
	}

	@Override public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
		switch (kind) {
			case 0: {
				HomeFragment owner = (HomeFragment) ownerFragment;
				// The fling is ignored while a drag or long press is in progress, or when
				// `Resolver.resolve` rejects it with the limits 60 and 350.
				if (owner.dragInProgress) return false;
				if (owner.hasLongPress) return false;
				if (!Resolver.resolve(e1, e2, vX, vY, 60, 350)) return false;
				if (owner.getActivity() instanceof MainActivity) {
					((MainActivity) owner.getActivity()).expandSheet();
				}
				((boolean[]) target)[0] = true;
				SwipeUpTrailView trailView = owner.swipeTrail;
				if (trailView != null) trailView.show(true);
				owner.gestureLayer.interceptingGesture = true;
				return true;
			}
			case 2: {
				GalleryWidgetFragment owner = (GalleryWidgetFragment) ownerFragment;
				if (e1 == null || e2 == null) return false;
				float dX = e2.getX() - e1.getX();
				// Only horizontal travel counts, and it must exceed 60 dp; vertical movement is
				// ignored.
				if (Math.abs(dX) <= owner.dp(60)) return false;
				Uri uri = null;
				// A leftward swipe advances the index with wraparound, so with 3 photos index 2
				// becomes 0. A rightward swipe reloads the photo at `index % size` without
				// changing the index. With no photos nothing loads, but the fling is still
				// reported as handled.
				if (dX < 0) {
					GalleryPrefs p = owner.galleryStore;
					if (!p.photos.isEmpty()) {
						p.index = (p.index + 1) % p.photos.size();
						uri = p.photos.get(p.index);
					}
				} else {
					GalleryPrefs p = owner.galleryStore;
					if (!p.photos.isEmpty()) uri = p.photos.get(p.index % p.photos.size());
				}
				// The photo is loaded on the IO executor into the target `ImageView`.
				if (uri != null) GalleryWidgetFragment.IO_EXECUTOR.execute(new DispatchTask(this, uri, (ImageView) target, 21));
				return true;
			}
			default: return super.onFling(e1, e2, vX, vY);
		}
	}

	@Override public void onLongPress(MotionEvent e) {
		switch (kind) {
			case 1: {
				GestureSpyConstraintLayout host = (GestureSpyConstraintLayout) target;
				HubFragment owner = (HubFragment) ownerFragment;

		if (owner.getView() == null || owner.getActivity() == null) return;
		int x = (int) e.getX(), y = (int) e.getY();
		// The press must fall inside the button bar container's bounds. Presses on the immersive
		// toggle or the hub button return early. The overlay is tested instead of the hub button
		// when it exists.
		View dockArea = owner.getView().findViewById(R.id.button_bar_container);
		if (dockArea == null || x < dockArea.getLeft() || x > dockArea.getRight()
				|| y < dockArea.getTop() || y > dockArea.getBottom()) return;
		if (owner.immersiveToggle != null
				&& x >= owner.immersiveToggle.getLeft() && x <= owner.immersiveToggle.getRight()
				&& y >= owner.immersiveToggle.getTop() && y <= owner.immersiveToggle.getBottom()) return;
		View hitView = owner.hubButtonOverlay != null ? owner.hubButtonOverlay : owner.hubButton;
		if (hitView != null
				&& x >= hitView.getLeft() && x <= hitView.getRight()
				&& y >= hitView.getTop() && y <= hitView.getBottom()) return;
		com.bumptech.glide.d.v(host, 0);
		host.interceptingGesture = true;
		// The current pager page is looked up by the tag "f" followed by its position.
		Fragment pageFragment = owner.getChildFragmentManager()
				.findFragmentByTag("f" + owner.pager.getCurrentItem());
		// If the page is not a widget slot fragment, or no slot child was hit, control falls
		// through to opening settings.
		if (pageFragment instanceof HubWidgetSlotFragment) {
			HubWidgetSlotFragment slotFragment = (HubWidgetSlotFragment) pageFragment;
			float rawX = e.getRawX();
			float rawY = e.getRawY();
			if (slotFragment.isAdded() && slotFragment.slotContainer != null) {
				int[] location = new int[2];
				// The screen coordinates of the press are compared with each slot child's
				// on-screen rectangle, and the first child that contains them decides the result.
				for (int index = 0; index < slotFragment.slotContainer.getChildCount(); index++) {
					View child = slotFragment.slotContainer.getChildAt(index);
					child.getLocationOnScreen(location);
					int left = location[0];
					if (rawX >= left && rawX <= child.getWidth() + left) {
						int top = location[1];
						if (rawY >= top && rawY <= child.getHeight() + top) {
							// Long press landed on a widget slot: show its menu instead of the settings
							if (slotFragment.isAdded() && slotFragment.getView() != null) {
								Context context = slotFragment.getContext();
								ArrayList<HubWidgetSlot> slots = LauncherUtils.getHubWidgets(context);
								// The child position doubles as an index into the stored hub
								// widget list. If it is out of range or the fragment has no view,
								// the method returns without opening settings.
								if (index >= 0 && index < slots.size()) {
									// Any open menu is dismissed first, so only one slot menu
									// exists at a time.
									if (slotFragment.activeMenu != null) {
										slotFragment.activeMenu.dismiss();
										slotFragment.activeMenu = null;
									}
									PopupMenuBuilder menu = new PopupMenuBuilder(context, slotFragment.getView());
									menu.anchorView = child;
									HubWidgetSlot slot = slots.get(index);
									AppWidgetManager widgetManager = slotFragment.widgetManager;
									String label;
									// The label defaults to the slot's stored label. It is
									// replaced by the provider's loaded label only when that label
									// is non-empty, and an exception keeps the default.
									if (widgetManager == null) {
										label = slot.label;
									} else {
										int widgetId = slot.appWidgetId;
										label = slot.label;
										AppWidgetProviderInfo info = widgetManager.getAppWidgetInfo(widgetId);
										if (info != null) {
											try {
												String loaded = info.loadLabel(slotFragment.getContext().getPackageManager());
												if (loaded != null && loaded.length() > 0) {
													label = loaded.toString();
												}
											} catch (Exception ignored) {
											}
										}
									}
									menu.addHeader(label);
									menu.addItem(1, 2131231152, slotFragment.getString(2131952134));
									menu.addItem(3, 2131231146, slotFragment.getString(2131952133));
									// The adapter is given the slot index, so the chosen menu item
									// acts on this slot.
									menu.state = new CallbackAdapter(index, 2, slotFragment);
									slotFragment.activeMenu = menu.build();
									return;
								}
							}
							return;
						}
					}
				}
			}
		}
		((MainActivity) owner.getActivity()).openSettings();
				break;
			}
			default: super.onLongPress(e); break;
		}
	}
}
