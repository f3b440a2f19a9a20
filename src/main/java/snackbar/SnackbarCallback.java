package snackbar;

/** Lets the snackbar queue show or dismiss one snackbar (Material's SnackbarManager.Callback): the snackbar it belongs to. */
public final class SnackbarCallback {
    public final Object snackbar;

    public SnackbarCallback(Object snackbar) {
        this.snackbar = snackbar;
    }
}
