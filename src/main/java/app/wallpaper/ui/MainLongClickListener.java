/*
 * Handles long presses on a MainActivity slot. Mode 0 closes any open popup, records the slot as
 * drag source and opens a delete/favorite menu anchored on the slot's layout; other modes give
 * feedback and pass the slot to showDockMenu. Both modes return true, consuming the long press.
 */
package app.wallpaper.ui;

import android.view.View;
import android.widget.FrameLayout;

import app.drag.LongPressDetector;
import app.menu.PopupMenuBuilder;
import app.onboarding.MainActivityTask;
import feedback.ViewFeedback;
import zennotec.launcher.opus.MainActivity;

/**
 * 主页长按监听器。
 *
 * mode 0 弹出包含删除与收藏项的长按菜单，其他 mode 交给 MainActivity 显示 Dock 菜单。
 */
public final class MainLongClickListener
		implements View.OnLongClickListener
{
	public final int mode;
	public final MainActivity activity;
	public final int index;
	public final FrameLayout layout;

	public MainLongClickListener(int index, int mode, FrameLayout layout, MainActivity activity)
	{
		this.mode = mode;
		this.activity = activity;
		this.index = index;
		this.layout = layout;
	}

	@Override
	public final boolean onLongClick(View v)
	{
		switch (mode)
		{
		case 0: {
			final MainActivity a = activity;
			int i = index;
			FrameLayout f = layout;

			LongPressDetector.cancelLongPress();

			ViewFeedback.onLongClick(v);
			// Keeps the parent from taking over the rest of this touch gesture while the menu
			// opens.
			v.getParent().requestDisallowInterceptTouchEvent(true);

			// 关闭已打开的菜单
			if (a.dockMenu != null) {
				// Only one menu exists at a time: the old one is dismissed and its reference
				// cleared before a new one is built.
				a.dockMenu.dismissPopup();
				a.dockMenu = null;
			}

			a.dragSourceSlot = i;
			a.dockDragging = false;

			PopupMenuBuilder mb = new PopupMenuBuilder(a, f);
			mb.anchorView = f;

			// Only the favorite entry is added as selectable; DockActionCallback receives the slot
			// index.
			mb.addItem(108, zennotec.launcher.opus.R.drawable.ic_trash, a.getString(zennotec.launcher.opus.R.string.delete));
			mb.addSelectableItem(100, zennotec.launcher.opus.R.drawable.ic_favorite, a.getString(zennotec.launcher.opus.R.string.favoritesfold));
			mb.state = new DockActionCallback(a, i, 0);

			a.dockMenu = mb.build();

			// onDismiss is set on the built menu, so this must come after build().
			a.dockMenu.onDismiss = new MainActivityTask(a, 12);

			return true;
		}
		default: {
			final MainActivity a1 = activity;
			int i1 = index;
			FrameLayout f1 = layout;

			ViewFeedback.onLongClick(v);
			a1.showDockMenu(i1, f1);
			return true;
		}
		}
	}
}
