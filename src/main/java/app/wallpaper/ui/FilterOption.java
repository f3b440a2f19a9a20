/*
 * An immutable filter entry: an id that is matched against selectedCategory, and the label that is
 * shown.
 */
package app.wallpaper.ui;

public final class FilterOption {
    public final String id;
    public final String label;
    public FilterOption(String id, String label) {
        this.id = id;
        this.label = label;
    }
}
