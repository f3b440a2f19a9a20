package compat;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast for the screen owner that asked for it.
 */
public final class ToastHelper {

    private ToastHelper() {}

    public static void show(Object owner, int resId, Context context, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
