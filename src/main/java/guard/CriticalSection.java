package guard;

/** Work that the transport event store runs inside one database transaction. */
public interface CriticalSection {
    Object deleteOldEvents();
}
