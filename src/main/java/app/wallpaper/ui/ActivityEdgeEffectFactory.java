/*
 * Hands every RecyclerView edge an ActivityEdgeEffect tied to one activity and to the side whose
 * edge should drive the edge menu.
 */
package app.wallpaper.ui;

import android.widget.EdgeEffect;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.opus.MainActivity;

import itemtouch.EdgeEffectFactoryBase;

public final class ActivityEdgeEffectFactory extends EdgeEffectFactoryBase {

	public final MainActivity activity;
	public final int side;

	public ActivityEdgeEffectFactory(MainActivity activity, int side) {
		this.activity = activity;
		this.side = side;
	}

	@Override
	public final EdgeEffect createEdgeEffect(RecyclerView view, int direction) {
		// The requested direction becomes the effect's edge index, which each callback compares
		// with side.
		return new ActivityEdgeEffect(this, view.getContext(), direction, view);
	}
}
