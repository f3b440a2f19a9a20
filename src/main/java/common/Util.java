package common;

import android.os.Build;

/** Platform facts shared by the player code (media3's Util). */
public final class Util {
    public static final int sdkInt = Build.VERSION.SDK_INT;
}
