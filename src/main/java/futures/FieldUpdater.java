package futures;

/** A future whose value, waiters and listeners are swapped atomically (Guava's AbstractFuture). */
public abstract class FieldUpdater {
    public volatile Object value;
    public volatile Waiter waiters;
    public volatile Node listeners;
}
