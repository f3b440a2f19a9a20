package n2;

import android.content.Context;

/** Holds the application context (a). */
public class d {
    public final Context a;

    public d(Context a) {
        this.a = a;
    }
}
