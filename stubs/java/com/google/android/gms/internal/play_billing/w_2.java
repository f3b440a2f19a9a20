package com.google.android.gms.internal.play_billing;

/** Stand-in for the billing library's internal array-backed read-only list (a billing service: not rebuilt here); A is empty. */
public final class w_2 extends s_2 {
    public static final w_2 A = new w_2(new Object[0]);

    private final Object[] items;

    public w_2(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
