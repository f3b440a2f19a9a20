package intents;

import android.content.Intent;

/**
 * Hands an incoming intent to the code that handles it.
 */
public interface IntentDispatcher {
    void dispatch(Intent intent);
}
