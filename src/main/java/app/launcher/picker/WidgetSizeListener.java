package app.launcher.picker;

import android.appwidget.AppWidgetProviderInfo;

/**
 * Receives a widget chosen in the picker together with four size values.
 */
public interface WidgetSizeListener {
	/**
	 * Called once per chosen widget: the two spans first, then label1 and itemHeight.
	 */
	void onSizeChosen(AppWidgetProviderInfo widget, int spanX, int spanY, int label1, int itemHeight);
}
