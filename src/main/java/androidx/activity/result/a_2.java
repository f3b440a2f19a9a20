package androidx.activity.result;

import android.content.Intent;

/** The result of a started activity: {@link #w} its result code, {@link #x} its data. */
public final class a_2 {

    public final int w;

    public final Intent x;

    public a_2(int resultCode, Intent data) {
        w = resultCode;
        x = data;
    }
}
