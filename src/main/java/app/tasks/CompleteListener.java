package app.tasks;

/** Called with a task's result once it completes (Play services' OnCompleteListener). */
public interface CompleteListener {
    void onComplete(Object task);
}
