package snackbar;

import java.lang.ref.WeakReference;

/** One snackbar waiting or showing (Material's SnackbarManager.SnackbarRecord): its callback, duration and pause state. */
public final class SnackbarRecord {
    public final WeakReference<SnackbarCallback> callback;
    public int duration;
    public boolean paused;

    public SnackbarRecord(int duration, SnackbarCallback callback) {
        this.callback = new WeakReference<>(callback);
        this.duration = duration;
    }
}
