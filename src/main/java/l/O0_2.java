package l;

import android.content.Context;
import android.widget.LinearLayout;

import app.layout.LayoutFactory;

import java.util.Iterator;

/** The helpers of {@link LayoutFactory} under the names some callers use. */
public final class O0_2 {

    private O0_2() {
    }

    /** A LinearLayout with the given orientation (0 horizontal, 1 vertical). */
    public static LinearLayout c(Context context, int orientation) {
        return LayoutFactory.createLinearLayout(context, orientation);
    }

    /** The error for a collection that had to be empty. */
    public static RuntimeException e(Iterator iterator) {
        return LayoutFactory.unexpected(iterator);
    }

    public static String f(String first, String second) {
        return LayoutFactory.concat(first, second);
    }

    /** The builder holding the five parts in order. */
    public static StringBuilder j(String a, int b, String c, int d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static String h(StringBuilder builder, int value, String suffix) {
        return LayoutFactory.appendAndBuild(builder, value, suffix);
    }
}
