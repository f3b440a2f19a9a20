/*
 * Provides static pass-throughs to ConnectivityManager and NetworkCapabilities for reading a
 * network's capabilities, testing one capability and unregistering a callback.
 */
package workutil;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public abstract class NetworkUtils {
    /**
     * getNetworkCapabilities can return null, so callers must check the result before passing it
     * to hasCapability.
     */
    public static final NetworkCapabilities getCapabilities(ConnectivityManager manager, Network network) {
        return manager.getNetworkCapabilities(network);
    }

    public static final boolean hasCapability(NetworkCapabilities capabilities, int capability) {
        return capabilities.hasCapability(capability);
    }

    public static final void unregisterCallback(ConnectivityManager manager, ConnectivityManager.NetworkCallback networkCallback) {
        manager.unregisterNetworkCallback(networkCallback);
    }
}
