package data;

import app.drawer.ValueCallback;

/** Kind 17: MainActivity's listener on the drawer's letter strip. */
public final class DataAction implements ValueCallback {
    public final int kind;
    public final Object target;

    public DataAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
