package com.google.android.gms.internal.play_billing;

import java.util.List;

/** Stand-in for the billing library's internal read-only list (a billing service: not rebuilt here): r copies a list, x is empty. */
public abstract class s_2 extends p_2 {
    public static final p_2 x = new w_2(new Object[0]);

    public static s_2 r(List list) {
        return new w_2(list.toArray());
    }
}
