package app.launcher.ui2;

/**
 * One launchable activity offered by the app picker: its package, activity class and label.
 */
public final class DelayedAction {
    public final String packageName;
    public final String className;
    public final String label;

    public DelayedAction(String packageName, String className, String label) {
        this.packageName = packageName;
        this.className = className;
        this.label = label;
    }
}
