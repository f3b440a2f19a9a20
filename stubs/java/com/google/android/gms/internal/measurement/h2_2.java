package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.HashMap;

/**
 * Stand-in for Play services' Gservices reader (Google's backend service: not rebuilt here): queries the
 * Gservices provider by key or by key prefixes; a missing provider gives no values.
 */
public final class h2_2 {
    public final int mode;

    public h2_2(int mode) {
        this.mode = mode;
    }

    public static HashMap d(ContentResolver resolver, String[] prefixes, h2_2 options) throws C1_2 {
        HashMap map = new HashMap();
        try (Cursor c = resolver.query(y1_2.a.buildUpon().appendPath("prefix").build(), null, null, prefixes, null)) {
            while (c != null && c.moveToNext()) map.put(c.getString(0), c.getString(1));
        } catch (RuntimeException e) {
            throw new C1_2("Gservices prefix query failed", e);
        }
        return map;
    }

    public static String c(ContentResolver resolver, String key) throws C1_2 {
        try (Cursor c = resolver.query(y1_2.a, null, null, new String[] {key}, null)) {
            return c != null && c.moveToFirst() ? c.getString(1) : null;
        } catch (RuntimeException e) {
            throw new C1_2("Gservices query failed", e);
        }
    }
}
