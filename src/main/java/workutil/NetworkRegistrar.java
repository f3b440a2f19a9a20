/*
 * Registers a callback on the system default network through ConnectivityManager, with no
 * filtering or error handling of its own.
 */
package workutil;

import android.net.ConnectivityManager;

public abstract class NetworkRegistrar {
    public static final void register(ConnectivityManager manager, ConnectivityManager.NetworkCallback networkCallback) {
        manager.registerDefaultNetworkCallback(networkCallback);
    }
}
