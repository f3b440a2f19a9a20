package app.launcher.picker;

import C1.n0_2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder for an app or header row in the widget picker.
 * Displays an icon, a label and a divider.
 */
public final class AppItemHolder extends n0_2 {

	public ImageView icon;
	public TextView  label;
	public View      divider;

	/**
	 * icon, label and divider stay null until the adapter's j sets them after inflating the row.
	 */
	public AppItemHolder(View v) {
		super(v);
	}
}
