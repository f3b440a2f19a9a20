package measurement;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for Firebase messaging's pending-sync holder (Google's backend service: not rebuilt here): the
 * messaging instance to sync and the context whose connectivity gates the sync.
 */
public class MessagingSyncTarget {
    public final Object messaging;
    public final Context context;

    public MessagingSyncTarget(Object messaging, Context context) {
        this.messaging = messaging;
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
