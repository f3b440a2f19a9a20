package W5;

import java.io.Closeable;
import java.io.IOException;

import android.util.Log;

/** Stand-in for crash reporting's common helpers (Google's backend service: not rebuilt here). */
public final class g {
    /** Closes a stream, logging the message when closing fails. A null stream is skipped. */
    public static void b(Closeable closeable, String message) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", message, e);
        }
    }
}
