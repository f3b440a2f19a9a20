package appupdate;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.dispatch.DispatchReceiver;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The update manager's install-state listener registry: while it has listeners it receives the
 * install-status broadcast, which DispatchReceiver kind 22 hands to them.
 */
public class ListenerRegistryReceiverTarget {
    /** Log lines of the registry. */
    public static final class Logger {
        public final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        public void log(String message) {
            Log.d(tag, message);
        }

        public void info(String format, Object... args) {
            Log.i(tag, String.format(Locale.US, format, args));
        }
    }

    public final Logger logger = new Logger("AppUpdateListenerRegistry");
    public final Set listeners = new HashSet();
    public final Context context;
    public DispatchReceiver receiver;

    public ListenerRegistryReceiverTarget(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Registers the receiver while there are listeners and unregisters it when there are none. */
    public synchronized void dispatch() {
        if (!listeners.isEmpty() && receiver == null) {
            receiver = new DispatchReceiver(22, this);
            ContextCompat.registerReceiver(context, receiver,
                    new IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS"), ContextCompat.RECEIVER_EXPORTED);
        } else if (listeners.isEmpty() && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
