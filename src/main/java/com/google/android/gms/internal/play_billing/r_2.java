package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/** The billing library's logging and intent-result helper: {@link #h} logs a warning, {@link #e} reads the result. */
public final class r_2 {
    /** The billing response code. */
    public final int a;

    public r_2(int a) {
        this.a = a;
    }

    public static void h(String tag, String message) {
        Log.w(tag, message);
    }

    /** The result an activity intent carries in its RESPONSE_CODE extra; 6 (error) without one. */
    public static r_2 e(Intent intent, String tag) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            h(tag, "Unexpected null intent or extras.");
            return new r_2(6);
        }
        Object code = extras.get("RESPONSE_CODE");
        if (code == null) return new r_2(0);
        return new r_2(code instanceof Integer ? (Integer) code : 6);
    }
}
