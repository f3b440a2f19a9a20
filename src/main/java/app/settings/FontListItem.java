package app.settings;

import app.theme.FontEntry;

/** Font picker list item model — either a section header or a font entry. */
public final class FontListItem {

    /**
     * Also returned as the adapter view type: 0 selects the header holder, 1 the font holder.
     */
    public final int type; // 0 = header, 1 = font
    public final String title;
    public final String description;
    public final FontEntry fontEntry;
    public final boolean primary;

    /**
     * Header item: fontEntry is null and primary is false.
     */
    public FontListItem(String title, String description) {
        this.type = 0;
        this.title = title;
        this.description = description;
        this.fontEntry = null;
        this.primary = false;
    }

    /**
     * Font item: title and description are null. primary decides whether it belongs to the display
     * or the body section.
     */
    public FontListItem(FontEntry entry, boolean primary) {
        this.type = 1;
        this.title = null;
        this.description = null;
        this.fontEntry = entry;
        this.primary = primary;
    }
}
