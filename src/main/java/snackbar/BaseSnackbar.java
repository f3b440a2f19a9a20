package snackbar;

import android.os.Handler;
import android.os.Looper;

/** The main-thread handler that shows (message 0) and dismisses (message 1) snackbars (Material's BaseTransientBottomBar). */
public final class BaseSnackbar {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
