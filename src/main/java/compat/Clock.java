package compat;

import android.os.SystemClock;

/** The time the render session's surface work is stamped with: milliseconds since boot. */
public final class Clock {
    private Clock() {
    }

    public static long now() {
        return SystemClock.uptimeMillis();
    }
}
