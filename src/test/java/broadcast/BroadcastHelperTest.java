/*
 * Registers one receiver for the background-changed action, sends that action and a vault-hidden
 * action, and expects a single delivery; after unregister, a repeat send adds none. The receiver
 * is registered through get but broadcasts go through getInstance, so the test relies on both
 * returning the same registry.
 */
package broadcast;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

/** The local broadcast bus delivers an opus action to its registered receiver only. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastHelperTest {

    @Test
    public void localBroadcastReachesItsReceiver() {
        // Nulling the static instance drops any helper, and the receivers it holds, left over from
        // earlier tests in the same run.
        BroadcastHelper.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        };
        BroadcastHelper.get(context).register(receiver, new IntentFilter("opus.ACTION_BACKGROUND_CHANGED"));

        BroadcastHelper.getInstance(context).sendBroadcast(new Intent("opus.ACTION_BACKGROUND_CHANGED"));
        BroadcastHelper.getInstance(context).sendBroadcast(new Intent("opus.ACTION_VAULT_HIDDEN_CHANGED"));
        // Draining the main looper runs any delivery that was posted to it, so the count is read
        // only after pending broadcasts have run.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The vault-hidden intent matches no registered filter, so a count of one means only the
        // background action was delivered.
        assertEquals(1, received.size());

        BroadcastHelper.getInstance(context).unregister(receiver);
        BroadcastHelper.getInstance(context).sendBroadcast(new Intent("opus.ACTION_BACKGROUND_CHANGED"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }
}
