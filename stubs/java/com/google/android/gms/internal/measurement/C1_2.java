package com.google.android.gms.internal.measurement;

/** Stand-in for Play services' Gservices query failure (Google's backend service: not rebuilt here). */
public class C1_2 extends Exception {
    public C1_2(String message, Throwable cause) {
        super(message, cause);
    }
}
