package host;

import android.content.Context;

/**
 * The context a connectivity receiver is registered on.
 */
public class SnackbarHost {

    public final Context context;

    public SnackbarHost(Context context) {
        this.context = context;
    }
}
