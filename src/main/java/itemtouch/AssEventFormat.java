/*
 * Reads a subtitle "Format:" header to find which comma-separated column holds each event field,
 * and compares the recorded positions against packed bit masks. parse returns null when start, end
 * or text is missing; style is optional and stays -1. fieldCount keeps the total number of
 * columns.
 */
package itemtouch;

import android.text.TextUtils;

import androidx.media3.common.util.Assertions;
import insets.InsetsHelper;

public final class AssEventFormat {
    public int startIndex;
    public int endIndex;
    public int styleIndex;
    public int textIndex;
    public int fieldCount;

    public static AssEventFormat parse(String line) {
        String[] keys;
        char column;
        // A line without the "Format:" prefix fails this check and throws rather than returning
        // null. The 7-character prefix is then cut off before splitting on commas.
        Assertions.checkArgument(line.startsWith("Format:"));
        String[] values = TextUtils.split(line.substring(7), ",");
        int start = -1;
        int end = -1;
        int text = -1;
        int style = -1;
        int index = 0;
        while (true) {
            keys = values;
            if (index >= keys.length) {
                break;
            }
            // Each key is trimmed and passed through InsetsHelper.toLowerCase before matching.
            // key.getClass() throws NullPointerException if that call returns null.
            String key = InsetsHelper.toLowerCase(keys[index].trim());
            key.getClass();
            switch (key) {
                case "start":
                    column = 0;
                    break;
                case "end":
                    column = 1;
                    break;
                case "text":
                    column = 2;
                    break;
                case "style":
                    column = 3;
                    break;
                default:
                    // Unmatched keys map to 65535, which no case below handles, so they are
                    // ignored. A repeated key overwrites the earlier index.
                    column = 65535;
                    break;
            }
            switch (column) {
                case 0:
                    start = index;
                    break;
                case 1:
                    end = index;
                    break;
                case 2:
                    text = index;
                    break;
                case 3:
                    style = index;
                    break;
            }
            index++;
        }
        // Example: "Format: Layer, Start, End, Style, Text" yields start 1, end 2, style 3, text 4
        // and fieldCount 5.
        if (start != -1 && end != -1 && text != -1) {
            int formatFieldCount = keys.length;
            AssEventFormat eventFormat = new AssEventFormat();
            eventFormat.startIndex = start;
            eventFormat.endIndex = end;
            eventFormat.styleIndex = style;
            eventFormat.textIndex = text;
            eventFormat.fieldCount = formatFieldCount;
            return eventFormat;
        } else {
            return null;
        }
    }

    // Each 3-bit group of startIndex lists the accepted comparison results: 1 greater, 2 equal, 4 less.
    public boolean matches() {
        // Four groups are tested: bits 0-2 compare textIndex with endIndex, bits 4-6 compare
        // textIndex with styleIndex, bits 8-10 compare fieldCount with endIndex, and bits 12-14
        // compare fieldCount with styleIndex. A zero group is skipped; otherwise the comparison's
        // bit must be set. With startIndex 2, only the first group is active, and the result is
        // true exactly when textIndex equals endIndex.
        int mask;
        int mask1;
        int mask2;
        int i = 2;
        if ((this.startIndex & 7) != 0) {
            if (this.textIndex > this.endIndex) {
                mask1 = 1;
            } else if (this.textIndex != this.endIndex) {
                mask1 = 4;
            } else {
                mask1 = 2;
            }
            if ((this.startIndex & mask1) == 0) {
                return false;
            }
        }
        if ((this.startIndex & 112) != 0) {
            if (this.textIndex > this.styleIndex) {
                mask2 = 1;
            } else if (this.textIndex != this.styleIndex) {
                mask2 = 4;
            } else {
                mask2 = 2;
            }
            if ((this.startIndex & (mask2 << 4)) == 0) {
                return false;
            }
        }
        if ((this.startIndex & 1792) != 0) {
            if (this.fieldCount > this.endIndex) {
                mask = 1;
            } else if (this.fieldCount != this.endIndex) {
                mask = 4;
            } else {
                mask = 2;
            }
            if ((this.startIndex & (mask << 8)) == 0) {
                return false;
            }
        }
        if ((this.startIndex & 28672) != 0) {
            if (this.fieldCount > this.styleIndex) {
                i = 1;
            } else if (this.fieldCount != this.styleIndex) {
                i = 4;
            }
            if ((this.startIndex & (i << 12)) == 0) {
                return false;
            }
        }
        return true;
    }
}
