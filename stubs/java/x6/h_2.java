package x6;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import H4.q_2;

/**
 * Stand-in for messaging's broadcast processing (Google's backend service: not rebuilt here): {@link #b} holds the token
 * requests in flight by key; {@link #a} hands a message to the messaging service, which this stand-in has none of,
 * so the hand-over task completes at once without a result.
 */
public final class h_2 {
    public final Map b = new HashMap();

    public static q_2 a(Context context, Intent intent, boolean highPriority) {
        q_2 task = new q_2();
        task.p(null);
        return task;
    }
}
