/*
 * Copies a theme list into a read-only list, so later changes to that list leave the set as it
 * was.
 */
package themes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An unchangeable copy of loaded themes. */
public final class ThemeSet {
    public final List<Object> themes;

    private ThemeSet(List<Object> themes) {
        this.themes = themes;
    }

    public static ThemeSet of(ThemeList list) {
        return new ThemeSet(Collections.unmodifiableList(new ArrayList<>(list)));
    }
}
