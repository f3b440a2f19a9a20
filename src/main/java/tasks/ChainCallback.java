package tasks;

/** Turns a finished task into the next result (Play services' Continuation). */
public interface ChainCallback {
    Object continueWith(Task task);
}
