package util;

import android.os.Build;

/** The platform's SDK level. */
public final class Platform {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private Platform() {
    }
}
