/*
 * Runs one of two deferred actions on a hub fragment, chosen by `kind`. Kind 0 moves the button
 * bar's selection indicator onto one of its seven buttons and recolours them all. Any other kind
 * passes `index + 1` to the fragment's scroll-driven immersive update. Both the owner and the
 * index are captured at construction, so the action uses the values from when it was posted.
 */
package app.search;

import android.widget.ImageView;

import app.theme.ThemeManager;
import zennotec.launcher.opus.view.LButtonBarView;

public final class ButtonBarRunnable implements Runnable {
	public final int kind;
	public final HubFragment owner;

	public final int index;

	public ButtonBarRunnable(HubFragment owner, int index, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.index = index;
	}

	@Override public final void run() {
		HubFragment owner = this.owner;
		int index = this.index;
		switch (kind) {
			case 0: {
				LButtonBarView buttonBar = owner.buttonBar;
				if (buttonBar == null) return;
				// Only indices 0 to 6 are accepted, matching the seven buttons recoloured below;
				// anything else leaves the bar untouched.
				if (index < 0 || index > 6) return;
				// A running animator is cancelled and dropped first, so it cannot keep moving the
				// indicator after its position is set directly below.
				if (buttonBar.animator != null) {
					buttonBar.animator.cancel();
					buttonBar.animator = null;
				}
				buttonBar.selectedIndex = index;
				float density = buttonBar.getResources().getDisplayMetrics().density;
				int size = (int) (buttonBar.getButtonSize() * density);
				int spacing = (int) (12.0f * density);
				int padding = (int) (6.0f * density);
				int padding2 = (int) (density * 4.0f);
				float targetX, targetY;
				// Indices 0 to 3 lie along a row and 4 to 6 down a column, with index 4 in the
				// second slot. Example at density 2 with a button size of 40: size 80, spacing 24,
				// padding 12, padding2 8. Index 2 gives x = 104*2 + 4 = 212, y = 4, and index 5
				// gives y = 212, x = 4.
				if (index < 4) {
					targetX = (size + spacing) * index + padding - padding2;
					targetY = padding - padding2;
				} else {
					targetY = (size + spacing) * (index - 3) + padding - padding2;
					targetX = padding - padding2;
				}
				buttonBar.indicator.setX(targetX);
				buttonBar.indicator.setY(targetY);
				ThemeManager theme = ThemeManager.getInstance(buttonBar.getContext());
				ImageView[] btns = buttonBar.buttons;
				for (int i = 0; i < 7; i++) {
					btns[i].setColorFilter(i == index
							? theme.getBackgroundColor() : LButtonBarView.getIconTint(theme));
				}
				// While the flashlight is active, button 3 keeps the highlight colour even when
				// another button is selected.
				if (buttonBar.flashlightActive && index != 3) {
					btns[3].setColorFilter(theme.getBackgroundColor());
				}
				break;
			}
			default: owner.updateImmersiveOnScroll(index + 1); break;
		}
	}
}
