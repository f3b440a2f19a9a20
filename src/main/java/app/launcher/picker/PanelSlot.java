package app.launcher.picker;

import android.view.View;

/**
 * Pairs a WidgetPickerFragment with one of its views.
 */
public final class PanelSlot {
	/**
	 * Both references are fixed at construction and never change afterwards.
	 */
	public final WidgetPickerFragment owner;
	public final View             view;

	public PanelSlot(WidgetPickerFragment owner, View view) {
		this.owner  = owner;
		this.view   = view;
	}
}
