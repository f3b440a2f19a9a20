package tasks;

/** Called when a task completes, whatever its outcome (Play services' OnCompleteListener). */
public interface CompletionListener {
    void onReviewFlowComplete(Task task);
}
