package app.search;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Gives a view a rounded-rectangle outline inset by the same amount on every side. For example, a
 * 100x60 view with inset 4 gets the rectangle (4, 4, 96, 56) with the given radius. Every kind
 * produces this same shape.
 */
public final class RoundRectOutlineProvider extends ViewOutlineProvider {

	public final int kind;
	public final int inset;
	public final float radius;

	public RoundRectOutlineProvider(int inset, float radius, int kind) {
		this.kind = kind;
		this.inset = inset;
		this.radius = radius;
	}

	@Override public final void getOutline(View v, Outline out) {
		switch (kind) {
			case 0: default: out.setRoundRect(inset, inset, v.getWidth() - inset, v.getHeight() - inset, radius); break;
		}
	}

}
