package com.google.firebase.messaging;

import android.os.Bundle;

/** Stand-in for a Firebase Cloud Messaging message (no Firebase messaging library is served): w holds its extras. */
public final class RemoteMessage {
    public final Bundle w;

    public RemoteMessage(Bundle extras) {
        this.w = extras;
    }
}
