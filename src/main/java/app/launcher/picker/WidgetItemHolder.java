package app.launcher.picker;

import C1.n0_2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder for a single widget row.
 *
 * Layout: [preview] [title, subtitle stacked] [size badge]
 */
public final class WidgetItemHolder extends n0_2 {

	public ImageView preview;
	public TextView  title;
	public TextView  subtitle;
	public TextView  size;

	/**
	 * preview, title, subtitle and size stay null until the adapter's j sets them after inflating
	 * the row.
	 */
	public WidgetItemHolder(View v) {
		super(v);
	}
}
