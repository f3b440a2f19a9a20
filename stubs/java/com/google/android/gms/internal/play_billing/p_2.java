package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

/** Stand-in for the billing library's internal read-only collection (a billing service: not rebuilt here). */
public abstract class p_2 extends AbstractList {
}
