package app.layout;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Iterator;

/**
 * Small static helpers the screens share: plain linear layouts, string building, toasts and the
 * error thrown when a collection that must be empty still holds an element.
 */
public final class LayoutFactory {

    private LayoutFactory() {
    }

    /** A LinearLayout with the given orientation (0 horizontal, 1 vertical). */
    public static LinearLayout createLinearLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    public static LinearLayout createLinear(Context context, int orientation) {
        return createLinearLayout(context, orientation);
    }

    public static LinearLayout create(Context context, int orientation) {
        return createLinearLayout(context, orientation);
    }

    public static LinearLayout createColumn(Context context, int orientation) {
        return createLinearLayout(context, orientation);
    }

    public static LinearLayout createLayout(Context context, int orientation) {
        return createLinearLayout(context, orientation);
    }

    public static LinearLayout createSkeleton(Context context, int orientation) {
        return createLinearLayout(context, orientation);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static StringBuilder newBuilder(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** Shows the string resId as a toast; owner is the screen asking for it. */
    public static void showToast(Object owner, int resId, Context context, int duration) {
        Toast.makeText(context, context.getString(resId), duration).show();
    }

    public static RuntimeException createRemoveException(Iterator iterator) {
        return unexpected(iterator);
    }

    public static RuntimeException unexpectedItem(Iterator iterator) {
        return unexpected(iterator);
    }

    public static RuntimeException extraElement(Iterator iterator) {
        return unexpected(iterator);
    }

    public static RuntimeException wrap(Iterator iterator) {
        return unexpected(iterator);
    }

    /** The error for a collection that had to be empty: names its first element. */
    public static RuntimeException unexpected(Iterator iterator) {
        return new IllegalStateException("Unexpected element: " + iterator.next());
    }
}
