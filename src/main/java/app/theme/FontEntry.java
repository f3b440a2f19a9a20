package app.theme;

/**
 * A font family the user can pick: its id (also its key), the shown name and description, and
 * the font resources of its regular, medium and bold faces.
 */
public final class FontEntry {

    public final String id;
    public final String key;
    public final String name;
    public final String label;
    public final String description;
    public final int regularResId;
    public final int mediumResId;
    public final int boldResId;
    /** The face the picker previews the family in. */
    public final int fontRes;

    public FontEntry(String id, String name, String description, int regularResId, int mediumResId, int boldResId) {
        this.id = id;
        this.key = id;
        this.name = name;
        this.label = name;
        this.description = description;
        this.regularResId = regularResId;
        this.mediumResId = mediumResId;
        this.boldResId = boldResId;
        this.fontRes = regularResId;
    }
}
