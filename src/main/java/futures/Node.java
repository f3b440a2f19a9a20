package futures;

/** A listener registered on a future (Guava's AbstractFuture.Listener). */
public final class Node {
    public final Runnable task;
    public final java.util.concurrent.Executor executor;
    public Node next;

    public Node(Runnable task, java.util.concurrent.Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
