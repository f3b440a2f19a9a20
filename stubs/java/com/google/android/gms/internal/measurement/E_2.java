package com.google.android.gms.internal.measurement;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for Play services measurement's base binder proxy (Google's backend service: not rebuilt here): it keeps the remote
 * binder and its interface descriptor.
 */
public class E_2 implements IInterface {

    public final IBinder remote;

    public final String descriptor;

    public E_2(IBinder remote, String descriptor, int direction) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
