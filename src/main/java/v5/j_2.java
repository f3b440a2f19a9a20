package v5;

import android.content.Context;

/** A store bound to the application context. */
public class j_2 {
    public final Context context;

    public j_2(Context context) {
        this.context = context;
    }
}
