package analytics;

/** An analytics event that carries only its kind (media3's listener event lambdas). */
public final class SimpleEvent {
    public final int kind;

    public SimpleEvent(int kind) {
        this.kind = kind;
    }
}
