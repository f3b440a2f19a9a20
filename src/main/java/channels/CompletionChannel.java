package channels;

/** A channel that can be closed, optionally with a cause. */
public interface CompletionChannel {
    boolean close(Throwable cause, boolean cancel);
}
