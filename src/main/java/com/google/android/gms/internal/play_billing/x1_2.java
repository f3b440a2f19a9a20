package com.google.android.gms.internal.play_billing;

/** A billing log event that the billing logger sends. */
public final class x1_2 {
}
