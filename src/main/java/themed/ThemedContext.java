/*
 * Wraps a context so that a set theme, and the resources of a configuration context once
 * applyConfiguration runs, replace the base ones; each getter falls back to the base context while
 * its field is null.
 */
package themed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

/** A context that answers with the given theme and, once applied, a configuration's resources. */
public final class ThemedContext extends ContextWrapper {
    public Resources.Theme theme;
    private Resources resources;

    public ThemedContext(Context base) {
        super(base);
    }

    public void applyConfiguration(Configuration configuration) {
        // Replaces any resources from an earlier configuration; the theme is left unchanged.
        resources = getBaseContext().createConfigurationContext(configuration).getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        return theme != null ? theme : super.getTheme();
    }

    @Override
    public Resources getResources() {
        return resources != null ? resources : super.getResources();
    }
}
