/*
 * Only the effect whose edge index equals the factory's side reacts. onPull drags the menu,
 * onAbsorb settles it fully open if it is already open, and onRelease settles it closed after a
 * pull. The pulled flag, set in onPull and cleared in onRelease, is what links a pull to its
 * release.
 */
package app.wallpaper.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.opus.MainActivity;

/** Overscroll effect that pulls the activity's edge menu instead of drawing a glow on the owner's side. */
public final class ActivityEdgeEffect extends EdgeEffect {

	public final ActivityEdgeEffectFactory owner;
	public final int edgeIndex;
	public final RecyclerView recyclerView;
	public boolean pulled;

	public ActivityEdgeEffect(ActivityEdgeEffectFactory owner, Context context, int edge, RecyclerView recyclerView) {
		super(context);
		this.owner = owner;
		this.edgeIndex = edge;
		this.recyclerView = recyclerView;
	}

	@Override
	public void onPull(float displacement, float displacementY) {
		// Pulls are ignored while the sheet is expanded or a drag is in progress, and pulled then
		// stays false.
		if (edgeIndex != owner.side) return;
		MainActivity activity = owner.activity;
		if (activity.isSheetExpanded()) return;
		if (activity.dragController != null && activity.dragController.dragging) return;
		pulled = true;
		// Displacement is a fraction of the view's length, so 0.1 on a 1080 px wide list drags the
		// menu by 108 px.
		activity.edgeMenu.dragBy(displacement * recyclerView.getWidth());
	}

	@Override
	public void onAbsorb(int velocity) {
		MainActivity activity = owner.activity;
		if (edgeIndex == owner.side && activity.edgeMenu.isOpen()) {
			activity.edgeMenu.settle(1f);
		}
	}

	@Override
	public void onRelease() {
		if (edgeIndex == owner.side && pulled) {
			pulled = false;
			owner.activity.edgeMenu.settle(0f);
		}
	}

	@Override
	public boolean draw(Canvas canvas) {
		// Nothing is drawn, and returning false asks for no further animation frames.
		return false;
	}

	@Override
	public void onPull(float deltaX) {
		// The one-argument pull forwards with a centred 0.5 position.
		this.onPull(deltaX, 0.5F);
	}
}
