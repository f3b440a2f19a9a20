package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

/** Stand-in for the billing library's internal read-only collection (Play services, not served). */
public abstract class p_2 extends AbstractList {
}
