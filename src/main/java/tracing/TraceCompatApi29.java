package tracing;

import android.os.Trace;

/** System tracing state, read the API 29 way. */
public final class TraceCompatApi29 {

    private TraceCompatApi29() {
    }

    public static boolean isEnabled() {
        return Trace.isEnabled();
    }
}
