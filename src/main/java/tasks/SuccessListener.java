package tasks;

/** Called with the result of a task that succeeded; returns the task that follows it (Play services' SuccessContinuation). */
public interface SuccessListener {
    Task onSuccess(Object result);
}
