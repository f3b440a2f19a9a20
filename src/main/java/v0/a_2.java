package v0;

import android.util.Log;

/** State checks and error logging of the media player. */
public final class a_2 {
    private a_2() {
    }

    /** checkState. */
    public static void i(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    /** Log.e. */
    public static void o(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
