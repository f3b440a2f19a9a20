package com.google.firebase.messaging;

import android.content.Context;

import apps.AppHandle;
import gestures.TopPullListener;
import inject.Provider;

/**
 * Stand-in for Firebase Cloud Messaging's client (no Firebase messaging library is served): the app context, the app
 * it belongs to, its installation id and token store. It sends and receives nothing.
 */
public class FirebaseMessaging {
    /** The installation id source. */
    public interface InstallationIds {
        String a();
    }

    /** Supplies the transport factory; none is available without Firebase. */
    public static Provider transportFactory = () -> null;

    public final Context b;
    public final AppHandle a_3;
    public final InstallationIds i;

    public FirebaseMessaging(Context context, AppHandle app, InstallationIds installationIds) {
        this.b = context.getApplicationContext();
        this.a_3 = app;
        this.i = installationIds;
    }

    /** The token store of the given context; there is none without Firebase. */
    public static TopPullListener c(Context context) {
        return null;
    }

    /** Schedules a token sync after the given delay; there is no server to sync with, so nothing runs. */
    public static void b(Object syncTarget, long delaySeconds) {
    }
}
