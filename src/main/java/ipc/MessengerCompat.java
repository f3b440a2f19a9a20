package ipc;

import android.os.IBinder;

/** The binder of a messenger that speaks the compat messenger interface. */
public final class MessengerCompat {
    public final IBinder binder;

    public MessengerCompat(IBinder binder) {
        this.binder = binder;
    }
}
