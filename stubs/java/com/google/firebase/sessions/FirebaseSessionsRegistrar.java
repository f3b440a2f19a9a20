package com.google.firebase.sessions;

import registry.ComponentLookup;

/**
 * Stand-in for Firebase Sessions' registrar (Google's backend service: not rebuilt here): the factories of its
 * components. Session reporting is not rebuilt here, so none of them makes a component.
 */
public final class FirebaseSessionsRegistrar {
    private FirebaseSessionsRegistrar() {
    }

    public static Object a(ComponentLookup lookup) {
        return null;
    }

    public static Object b(ComponentLookup lookup) {
        return null;
    }

    public static Object c(ComponentLookup lookup) {
        return null;
    }

    public static Object d(ComponentLookup lookup) {
        return null;
    }

    public static Object e(ComponentLookup lookup) {
        return null;
    }

    public static Object f(ComponentLookup lookup) {
        return null;
    }
}
