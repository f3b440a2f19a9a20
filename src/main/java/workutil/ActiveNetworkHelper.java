/*
 * Wraps ConnectivityManager.getActiveNetwork, which returns null when no default network is
 * active.
 */
package workutil;

import android.net.ConnectivityManager;
import android.net.Network;

public abstract class ActiveNetworkHelper {
    public static final Network activeNetwork(ConnectivityManager manager) {
        return manager.getActiveNetwork();
    }
}
