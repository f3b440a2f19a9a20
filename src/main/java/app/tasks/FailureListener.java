package app.tasks;

/** Called with a task's exception when it fails (Play services' OnFailureListener). */
public interface FailureListener {
    void onFailure(Exception error);
}
