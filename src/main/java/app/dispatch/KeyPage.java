/*
 * Groups the key rows of one keyboard page with a float units value; LayoutFactory reads units
 * from a letter page to size its punctuation and symbol pages.
 */
package app.dispatch;

import i7.g;
import java.util.List;

public final class KeyPage {
    public final List rows;
    public final float units;

    public KeyPage(List rows, float units) {
        this.rows = rows;
        this.units = units;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KeyPage)) {
            return false;
        }
        KeyPage page = (KeyPage) other;
        if (!g.a(rows, page.rows)) {
            return false;
        }
        // Float.compare keeps this equality consistent with Float.hashCode in hashCode below.
        if (Float.compare(units, page.units) != 0) {
            return false;
        }
        return true;
    }

    public int hashCode() {

        return Float.hashCode(units) + (rows.hashCode() * 31);
    }

    public String toString() {
        return "KeyPage(rows=" + rows + ", units=" + units + ")";
    }
}
