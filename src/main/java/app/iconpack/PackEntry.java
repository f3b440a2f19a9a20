package app.iconpack;

/**
 * One app with a custom icon source, as the manage-icons sheet lists it: the app's package, its
 * label and the name of the icon source chosen for it.
 */
public final class PackEntry {
    public final String packageName;
    public final String displayName;
    public final String sourceName;

    public PackEntry(String packageName, String displayName, String sourceName) {
        this.packageName = packageName;
        this.displayName = displayName;
        this.sourceName = sourceName;
    }
}
