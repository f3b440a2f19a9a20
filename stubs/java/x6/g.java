package x6;

import android.content.Intent;

/** Stand-in for messaging's intent handling (Google's backend service: not rebuilt here): handles one message intent. */
public interface g {
    void a(Intent intent);
}
