package res;

import android.content.Context;

/** Resource lookups by name. */
public final class CloseUtils {
    private CloseUtils() {
    }

    /** The id of the app's resource with this name and type, 0 when there is none. */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
