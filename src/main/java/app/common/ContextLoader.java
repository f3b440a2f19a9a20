package app.common;

import android.content.Context;

/** The registry's Uri-to-File loader (QuickThemeMigrator as factory); it keeps the app context. */
public final class ContextLoader implements Loader {
    public final Context context;
    public final int kind;

    public ContextLoader(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
