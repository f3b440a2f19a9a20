package d4;

/** Thrown when the event store's guard cannot be taken (datatransport's SynchronizationException). */
public class a_2 extends RuntimeException {
    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
