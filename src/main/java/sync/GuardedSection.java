package sync;

/** A unit of work run while a guard is held (datatransport's SynchronizationGuard.CriticalSection). */
public interface GuardedSection {
    Object storeEvent();
}
