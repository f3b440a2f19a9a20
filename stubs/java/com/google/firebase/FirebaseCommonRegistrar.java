package com.google.firebase;

/** Stand-in for Firebase's common registrar (Google's backend service: not rebuilt here): makes a value safe to report. */
public final class FirebaseCommonRegistrar {

    private FirebaseCommonRegistrar() {
    }

    /** The value with spaces and slashes turned into underscores. */
    public static String a(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
