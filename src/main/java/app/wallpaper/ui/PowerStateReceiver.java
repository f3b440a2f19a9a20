/*
 * Reads both settings singletons on every broadcast, whatever its action, and never inspects the
 * intent.
 */
package app.wallpaper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.BackgroundSettings;
import app.context.ContextHolder;
import app.prime.flow.AppSettings;

/** Unless {@link AppSettings} is enabled, switches background mode 2 with background id 1 to 4 back to (1, 1). */
public final class PowerStateReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!AppSettings.getInstance(context).isEnabled()) {
			BackgroundSettings settings = BackgroundSettings.getInstance(context);
			if (settings.getBackgroundKind() == 2) {
				ContextHolder.of(context);
				// The effective id decides the reset, so effective ids outside 1 to 4 keep their
				// background.
				int backgroundId = settings.getEffectiveBackgroundId();
				if (backgroundId == 1 || backgroundId == 2 || backgroundId == 3 || backgroundId == 4) {
					settings.setBackground(1, 1);
				}
			}
		}
	}
}
