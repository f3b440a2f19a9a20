package com.google.android.gms.internal.measurement;

/**
 * Stand-in for Play services measurement's set-user-property task (Google's backend service: not rebuilt here): run on the
 * client core's thread, it records the property there.
 */
public class k0_2 implements Runnable {

    private final h0_2 measurement;

    private final String name;

    private final Object value;

    public k0_2(h0_2 measurement, String origin, String name, Object value, boolean setByApp, int attempt) {
        this.measurement = measurement;
        this.name = name;
        this.value = value;
    }

    @Override
    public void run() {
        synchronized (measurement.userProperties) {
            measurement.userProperties.put(name, value);
        }
    }
}
