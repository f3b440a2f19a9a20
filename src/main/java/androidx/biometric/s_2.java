package androidx.biometric;

import android.os.Looper;

import androidx.lifecycle.C_2;

import media.NetworkStateMonitor;

/**
 * The biometric prompt's state that its callbacks read: the negative button text ({@link #k}),
 * the prompt info ({@link #f}) and the "negative button pressed" live data ({@link #x}).
 */
public class s_2 {
    public CharSequence k;
    public NetworkStateMonitor f;
    public C_2 x;
    /** The authentication help message (d sets it) and whether a button press is pending (g sets it). */
    public CharSequence helpMessage; public boolean pressPending; public void d(CharSequence m) { helpMessage = m; } public void g(boolean p) { pressPending = p; }

    /** Sets the value at once on the main thread, else posts it. */
    public static void h(C_2 data, Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }
}
