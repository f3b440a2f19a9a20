package app.agenda;

/**
 * One app widget placed on the hub: its bound id and the provider's package and class, as stored
 * in prefs opus_hub_widgets/slots (LauncherUtils.load/saveHubWidgets). label, the provider class's
 * simple name, stands in when the provider's own label can't be loaded.
 */
public final class HubWidgetSlot {
    public final int appWidgetId;
    public final String packageName;
    public final String className;
    public final String label;

    public HubWidgetSlot(int appWidgetId, String packageName, String className) {
        this.appWidgetId = appWidgetId;
        this.packageName = packageName;
        this.className = className;
        this.label = className.substring(className.lastIndexOf('.') + 1);
    }
}
