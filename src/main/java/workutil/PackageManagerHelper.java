/*
 * Enables or disables an app component by class, skipping the PackageManager call when the current
 * setting already matches, and logs the outcome under its tag. Failures are caught and logged at
 * debug level.
 */
package workutil;

import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import app.launcher.util2.LogManager;

public abstract class PackageManagerHelper {
    public static final String TAG = LogManager.makeTag("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class componentClass, boolean enabled) {
        String disabledString = "disabled";
        String tag = TAG;

        try {
            String className = componentClass.getName();
            int currentState = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, className));
            // isEnabled is true for state 1 only; 0 and every other value count as not enabled, so
            // a request to enable a component in state 0 reaches the setter.
            boolean isEnabled = currentState != 0 && currentState == 1;

            if (enabled == isEnabled) {
                LogManager.get().debug(tag, "Skipping component enablement for " + componentClass.getName());
                return;
            }

            // Enabled maps to state 1 and disabled to state 2, and 1 is passed as the flags
            // argument.
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, componentClass.getName()),
                    enabled ? 1 : 2,
                    1);

            StringBuilder sb = new StringBuilder();
            sb.append(componentClass.getName());
            sb.append(" ");
            sb.append(enabled ? "enabled" : "disabled");
            LogManager.get().debug(tag, sb.toString());

        } catch (Exception e) {
            // Exceptions from either PackageManager call end here and are logged, not rethrown, so
            // the caller cannot tell a failure from a success.
            LogManager logger = LogManager.get();
            StringBuilder sb = new StringBuilder();
            sb.append(componentClass.getName());
            sb.append("could not be ");
            sb.append(enabled ? "enabled" : disabledString);
            // 3 is the debug log level
            if (logger.level <= 3) {
                Log.d(tag, sb.toString(), e);
            }
        }
    }
}
