/*
 * Describes a complete keyboard: an id, its list of pages, the locale it targets and its
 * composition mode. The three-argument constructor fills composition with NONE, and equals and
 * hashCode use all four fields.
 */
package app.dispatch;

import i7.g;
import java.util.List;
import java.util.Locale;

public final class KeyboardLayout {
    public final String id;
    public final List pages;
    public final Locale locale;
    public final CompositionMode composition;

    public KeyboardLayout(
        String id,
        List pages,
        Locale locale,
        CompositionMode composition
    ) {
        this.id = id;
        this.pages = pages;
        this.locale = locale;
        this.composition = composition;
    }

    /**
     * The Turkish, Arabic and Inscript layouts that LayoutFactory builds directly use this
     * constructor, so none of them composes.
     */
    public KeyboardLayout(String id, List pages, Locale locale) {
        this(id, pages, locale, CompositionMode.NONE);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KeyboardLayout)) {
            return false;
        }
        KeyboardLayout layout = (KeyboardLayout) other;
        if (!g.a(id, layout.id)) {
            return false;
        }
        if (!g.a(pages, layout.pages)) {
            return false;
        }
        if (!g.a(locale, layout.locale)) {
            return false;
        }
        if (composition != layout.composition) {
            return false;
        }
        return true;
    }

    public int hashCode() {

        // A 31-multiplier chain over id, pages, locale and composition, in the same order that
        // equals checks them.
        return composition.hashCode() + ((locale.hashCode() + ((pages.hashCode() + (id.hashCode() * 31)) * 31)) * 31);
    }

    public String toString() {
        return "KeyboardLayout(id=" + id
            + ", pages=" + pages
            + ", locale=" + locale
            + ", composing=" + composition
            + ")";
    }
}
