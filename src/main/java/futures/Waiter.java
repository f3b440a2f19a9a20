package futures;

/** A thread waiting on a future (Guava's AbstractFuture.Waiter). */
public final class Waiter {
    public volatile Thread thread;
    public volatile Waiter next;
}
