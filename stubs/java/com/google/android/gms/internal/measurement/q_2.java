package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

/** Stand-in for a function call of Play services measurement's script interpreter (Google's backend service: not rebuilt here): name w, arguments x. */
public final class q_2 implements n_2 {
    public final String w;
    public final ArrayList x;

    public q_2(String name, ArrayList arguments) {
        this.w = name;
        this.x = arguments;
    }
}
