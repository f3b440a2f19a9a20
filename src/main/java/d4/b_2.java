package d4;

/** Work run while the event store's guard is held (datatransport's SynchronizationGuard.CriticalSection). */
public interface b_2 {
    Object f();
}
