package tasks;

/** Called with a task's result when it succeeds (Play services' OnSuccessListener). */
public interface OpusCallback {
    void onResult(Object result);
}
