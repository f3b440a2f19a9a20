package eventstore;

/** The transport event store, as the clean-up job (EventDeleter) holds it; SerialExecutor is the store. */
public interface EventStore {
}
