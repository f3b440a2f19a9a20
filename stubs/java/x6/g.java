package x6;

import android.content.Intent;

/** Stand-in for messaging's intent handling (Firebase messaging is not served): handles one message intent. */
public interface g {
    void a(Intent intent);
}
