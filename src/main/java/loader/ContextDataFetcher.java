package loader;

import android.content.Context;

/** A renderer loader bound to a context; kind selects the data it reads. */
public final class ContextDataFetcher implements DataFetcher {
    public final Context context;
    public final int kind;

    public ContextDataFetcher(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
