package x6;

import android.content.Intent;

/** Stand-in for Firebase messaging's analytics (Google's backend service: not rebuilt here): a notification open is not logged anywhere. */
public final class w_2 {
    private w_2() {
    }

    public static void b(Intent intent) {
    }
}
