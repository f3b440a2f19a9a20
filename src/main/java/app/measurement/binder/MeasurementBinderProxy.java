package app.measurement.binder;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.E_2;

/** Binder proxy built on the Play services measurement base proxy. */
public final class MeasurementBinderProxy extends E_2 {

	/**
	 * All three arguments pass unchanged to the base proxy.
	 */
	public MeasurementBinderProxy(IBinder remote, String descriptor, int direction) {
		super(remote, descriptor, direction);
	}
}
