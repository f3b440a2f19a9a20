package tasks;

/** Called with a task's exception when it fails (Play services' OnFailureListener). */
public interface ResultListener {
    void onError(Exception error);
}
