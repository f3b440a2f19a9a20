package tasks;

/** Called when a task is cancelled (Play services' OnCanceledListener). */
public interface ProgressListener {
    void onCanceled();
}
