package d4;

/** Runs critical sections against the event store one at a time (datatransport's SynchronizationGuard). */
public interface c_2 {
    Object n(b_2 section);
}
