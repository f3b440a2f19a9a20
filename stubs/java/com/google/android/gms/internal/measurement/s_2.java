package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

import app.launcher2.VaultManager;

/** Stand-in for a function handler of Play services measurement's script interpreter (Google's backend service: not rebuilt here): it serves the names in a. */
public abstract class s_2 {
    public final ArrayList<Object> a = new ArrayList<>();

    /** Runs the function called name in the scope with the given arguments. */
    public abstract n_2 b(String name, VaultManager scope, ArrayList arguments);
}
