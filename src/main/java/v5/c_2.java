package v5;

import android.content.Context;

/** An object bound to the application context, made by a provider. */
public class c_2 {
    public final Context context;

    public c_2(Context context) {
        this.context = context;
    }
}
